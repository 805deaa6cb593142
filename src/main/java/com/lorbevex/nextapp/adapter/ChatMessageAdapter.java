/*
 * Backs a chat conversation list. Each ChatMessage in the messages list is mapped, by sender side
 * and message type, to one of sixteen row layouts. A layout is inflated once, its child views are
 * cached in a MessageViewHolder, and the row is then bound with content, avatar, send status and
 * time. Alongside the list the adapter keeps derived state: imageUrls gathers image addresses in
 * list order, remarkNames maps sender ids to names, and selectedMessages holds the multi-selection
 * keyed by message id. Clicks go to listener objects built with this adapter, which can call its
 * package-private helpers for profiles, menus, resend, dating help and invitation replies.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.ui.dating.HelpDatingUI;
import com.lorbevex.nextapp.ui.message.chat.ChatHelper;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.BitmapShapes;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * The list is the caller's own object, kept by reference rather than copied, so changes made
	 * outside show up at the next notifyDataSetChanged.
	 */
	private List messages;
	/**
	 * Maps sender uid to user name. It is filled in the constructor and in addMessage.
	 */
	private Map remarkNames;
	EditText inputEditText;
	long lastPressTime;
	long lastClickTime;
	Context context;
	/**
	 * Icon of the voice row recorded as playing. resetAudioPlayer reads its Integer tag to choose
	 * the left or right idle drawable.
	 */
	ImageView playingIcon;
	/**
	 * Keyed by getMsgId, so two messages that share an id count as one selection.
	 */
	Map selectedMessages; // 选中的消息
	RefreshCallback actionListener;
	AnimationDrawable voiceAnimation;
	private TextView selectionCountView;
	private boolean showNickname;
	MediaPlayer mediaPlayer;
	ChatHelper chatInputHandler;
	AudioManager audioManager;
	/**
	 * Addresses of type 1 messages in list order, built by collectImageUrl. A local file URL wins
	 * over the message content when the file exists.
	 */
	ArrayList imageUrls;
	/**
	 * Must be greater than the largest type constant below (15), because ListView requires
	 * getItemViewType to return values from 0 to getViewTypeCount() minus one.
	 */
	private int viewTypeCount = 16;

	/**
	 * Row view types, one per layout. The values 0 to 15 are all distinct, including typeNotif and
	 * typeLeftDatingSos, which are declared out of order.
	 */
	private final int typeLeftText = 0;
	private final int typeRightText = 1;
	private final int typeLeftImage = 2;
	private final int typeRightImage = 3;
	private final int typeLeftDating = 4;
	private final int typeRightDating = 5;
	private final int typeLeftCard = 6;
	private final int typeRightCard = 7;
	private final int typeLeftLocation = 8;
	private final int typeRightLocation = 9;
	private final int typeLeftAudio = 10;
	private final int typeRightAudio = 11;
	private final int typeLeftShare = 14;
	private final int typeRightShare = 15;
	private final int typeNotif = 12;
	private final int typeLeftDatingSos = 13;
	/**
	 * While any of these three modes is true, rows show a checkbox and addSelection and
	 * removeSelection take effect; clearSelection turns all three off.
	 */
	boolean multiSelectMode = false;
	boolean forwardMode = false;
	boolean batchMode = false;
	boolean readOnly = false;
	boolean selectable;
	boolean showStatusFlag;

	/**
	 * A null history becomes an empty list, so the other methods never get a null list from here.
	 * Each message feeds imageUrls and remarkNames, and a failure while storing one remark name is
	 * swallowed so the loop goes on with the rest.
	 */
	@SuppressWarnings("unchecked")
	public ChatMessageAdapter(List history, Context context, RefreshCallback l) {
		remarkNames = new HashMap();
		if (history == null) {
			history = new ArrayList();
		}
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.messages = history;
		this.context = context;
		this.actionListener = l;
		// One player serves the whole adapter; resetAudioPlayer returns it to idle instead of
		// creating a new one.
		mediaPlayer = new MediaPlayer();
		imageUrls = new ArrayList();
		if (history != null) {
			for (int i = 0; i < history.size(); i++) {
				collectImageUrl((ChatMessage) history.get(i));
				try {
					putRemarkName(((ChatMessage) history.get(i)).getUid(), ((ChatMessage) history.get(i)).getUserName());
				} catch (Exception e) {
				}

			}
		}
		selectedMessages = new HashMap();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public ChatMessage getMessage(int position) {
		return (ChatMessage) this.messages.get(position);
	}

	public void setInputView(EditText et, ChatHelper listener) {
		this.inputEditText = et;
		this.chatInputHandler = listener;
	}

	public void setSelectionCountView(TextView tv) {
		this.selectionCountView = tv;
	}

	/**
	 * Does nothing outside the three selection modes, so a row tap in normal view cannot build a
	 * selection.
	 */
	public void addSelection(ChatMessage message) {
		if (multiSelectMode || forwardMode || batchMode) {
			selectedMessages.put(message.getMsgId(), message);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends, so the message becomes the last row. With refresh false the caller must redraw
	 * later, though imageUrls and remarkNames are updated right away.
	 */
	public void addMessage(ChatMessage message, boolean refresh) {
		messages.add(message);
		if (refresh) {
			notifyDataSetChanged();
		}
		collectImageUrl(message);
		putRemarkName(message.getUid(), message.getUserName());
	}

	public void putRemarkName(String ln, String rn) {
		remarkNames.put(ln, rn);
	}

	/**
	 * Swaps in the given list by reference and rebuilds imageUrls from scratch, so image order
	 * follows the new list. A null history is accepted, and getCount then reports zero rows.
	 */
	public void setMessages(List history) {
		messages = history;
		notifyDataSetChanged();
		imageUrls.clear();
		if (history != null) {
			for (int i = 0; i < history.size(); i++) {
				collectImageUrl((ChatMessage) history.get(i));
			}
		}
	}

	/**
	 * Adds to the existing selection rather than replacing it. A null or empty list only sets
	 * batchMode and skips the redraw.
	 */
	public void setSelectedMessages(List selected, boolean batchMode) {
		this.batchMode = batchMode;
		if (null != selected && !selected.isEmpty()) {
			for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
				ChatMessage cm = (ChatMessage) iterator.next();
				selectedMessages.put(cm.getMsgId(), cm);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Read-only changes the long-press menu arrays and stops the badge click listener from being
	 * bound. No redraw is triggered here, so it takes effect on the next one.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setSelectable(boolean selectable, boolean show_status) {
		this.selectable = selectable;
		this.showStatusFlag = show_status;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes affect what getView draws.
	 */
	public Map getSelectedMessages() {
		return selectedMessages;
	}

	public void setShowNickname(boolean showNickname) {
		this.showNickname = showNickname;
	}

	/**
	 * Searches from the newest message for a msgId equal to the time argument. It stores 1 on
	 * success or 0 otherwise, persists the message through ChatDatabaseManager under its chat id,
	 * and stops at the first match. With no match nothing is saved or redrawn.
	 */
	public void updateMessageFlag(boolean flag, String time) {
		if (messages != null) {
			for (int i = messages.size() - 1; i > -1; i--) {
				if (((ChatMessage) messages.get(i)).getMsgId().equals(time)) {
					((ChatMessage) messages.get(i)).setSendStatus(flag ? 1 : 0);
					ChatDatabaseManager.getInstance().updateChatMessage((ChatMessage) messages.get(i), ((ChatMessage) messages.get(i)).getChatId());
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Unlike updateMessageFlag, this scans from the oldest message, maps success to 1 and failure
	 * to 2, and writes nothing to the database. An empty or null msgId is ignored.
	 */
	public void updateStatus(boolean success, String msgId) {
		if (!TextUtils.isEmpty(msgId)) {
			int len = messages.size();
			for (int i = 0; i < len; i++) {
				ChatMessage data = (ChatMessage) messages.get(i);
				if (TextUtils.equals(data.getMsgId(), msgId)) {
					data.setSendStatus(success ? 1 : 2);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Flips one message in or out of the selection and then rewrites the counter with the map
	 * size, for example 3 after a third distinct id is added. Outside a selection mode the add or
	 * remove is skipped, yet the counter text is still set.
	 */
	public synchronized void toggleSelection(ChatMessage message) {
		if (selectedMessages.containsKey(message.getMsgId())) {
			removeSelection(message);
		} else {
			addSelection(message);
		}
		if (selectionCountView != null) {
			selectionCountView.setText(context.getString(R.string.chatting_selected, selectedMessages.size()));
		}
	}

	/**
	 * Turns every mode off and empties the map, which hides all checkboxes on the next redraw.
	 */
	public synchronized void clearSelection() {
		forwardMode = false;
		multiSelectMode = false;
		batchMode = false;
		selectedMessages.clear();
		notifyDataSetChanged();
	}

	public void removeSelection(ChatMessage message) {
		if (multiSelectMode || forwardMode || batchMode) {
			selectedMessages.remove(message.getMsgId());
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes each selected value with List.remove(Object), which relies on ChatMessage equality
	 * and drops only the first equal element. The selection is cleared even when it was already
	 * empty.
	 */
	public synchronized void deleteSelected() {
		if (!selectedMessages.isEmpty()) {
			for (Iterator iterator = selectedMessages.entrySet().iterator(); iterator.hasNext();) {
				Entry entry = (Entry) iterator.next();
				messages.remove(entry.getValue());
			}

		}
		clearSelection();
		notifyDataSetChanged();
	}

	/**
	 * Matches the newest message with the same id (two pictures sent within one second share type
	 * and time), and copies body, local path and send status from the argument. The list is redrawn
	 * even when nothing matched.
	 */
	public void updateMessage(ChatMessage message) {
		for (int i = messages.size() - 1; i > -1; i--) {
			// TextUtils.equals treats two nulls as equal, so an argument with a null id matches
			// the newest message whose id is also null.
			if (TextUtils.equals(((ChatMessage) messages.get(i)).getMsgId(), message.getMsgId())) {
				((ChatMessage) messages.get(i)).setContent(message.getContent());
				((ChatMessage) messages.get(i)).setLocalPath(message.getLocalPath());
				((ChatMessage) messages.get(i)).setSendStatus(message.getSendStatus());
				break;
			}
		}
		notifyDataSetChanged();
	}

	public List getMessages() {
		return messages;
	}

	public void onPause() {

	}

	public void onResume() {

	}

	@Override
	public int getCount() {
		// A null list, reachable through setMessages(null), yields an empty adapter.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so a message's id changes when rows are inserted before it.
		return position;
	}

	/**
	 * Own messages of types 0, 1, 2, 4, 5, 6 and 103 get right-hand layouts, and types 12 to 18
	 * except 16 get notification rows. Incoming messages get the left-hand counterparts, plus the
	 * dating-help row for 7, 8, 9, 100, 101 and 102 and a notification row for 22 as well.
	 * Anything else falls back to value 0, the left text layout; for example, an own message of
	 * type 7 or 22 is drawn as incoming text.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		boolean self = ((ChatMessage) messages.get(position)).isFromSelf();
		if (self) {
			switch (((ChatMessage) messages.get(position)).getType()) {
			case 0:
				type = typeRightText;
				break;
			case 1:
				type = typeRightImage;
				break;
			case 5:
				type = typeRightDating;
				break;
			case 2:
				type = typeRightAudio;
				break;
			case 6:
				type = typeRightCard;
				break;
			case 4:
				type = typeRightLocation;
				break;
			case 12:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
				type = typeNotif;
				break;
			case 103:
				type = typeRightShare;
				break;
			default:
				type = typeLeftText;
				break;
			}

		} else {
			switch (((ChatMessage) messages.get(position)).getType()) {
			case 0:
				type = typeLeftText;
				break;
			case 1:
				type = typeLeftImage;
				break;
			case 5:
				type = typeLeftDating;
				break;
			case 2:
				type = typeLeftAudio;
				break;
			case 6:
				type = typeLeftCard;
				break;
			case 4:
				type = typeLeftLocation;
				break;
			case 100: // 求助
			case 9:
			case 7:
			case 101:
			case 102:
			case 8:
				type = typeLeftDatingSos;
				break;
			case 12:
			case 13:
			case 14:
			case 15:
			case 22:
			case 17:
			case 18:
				type = typeNotif;
				break;
			case 103:
				type = typeLeftShare;
				break;
			default:
				return 0;
			}
		}

		return type;
	}

	/**
	 * For a new row, this inflates the layout for the row's type and caches its views in a holder
	 * tag. ListView only hands back a recycled view of the same type, so a reused holder matches
	 * the layout. A child id missing from a layout leaves its holder field null, which is why
	 * several fields are null-checked below.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage message = (ChatMessage) messages.get(position);
		int type = getItemViewType(position);
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			switch (type) {
			case typeLeftText:
				convertView = View.inflate(context, R.layout.item_chatting_left_text, null);
				break;
			case typeLeftDating:
				convertView = View.inflate(context, R.layout.item_chatting_left_dating, null);
				break;
			case typeLeftDatingSos:
				convertView = View.inflate(context, R.layout.item_chatting_left_dating_sos, null);
				break;
			case typeLeftCard:
				convertView = View.inflate(context, R.layout.item_chatting_left_card, null);
				break;
			case typeLeftAudio:
				convertView = View.inflate(context, R.layout.item_chatting_left_audio, null);
				break;
			case typeLeftLocation:
				convertView = View.inflate(context, R.layout.item_chatting_left_location, null);
				break;
			case typeLeftImage:
				convertView = View.inflate(context, R.layout.item_chatting_left_image, null);
				break;
			case typeLeftShare:
				convertView = View.inflate(context, R.layout.item_chatting_left_share, null);
				break;
			case typeRightDating:
				convertView = View.inflate(context, R.layout.item_chatting_right_dating, null);
				break;
			case typeRightCard:
				convertView = View.inflate(context, R.layout.item_chatting_right_card, null);
				break;
			case typeRightAudio:
				convertView = View.inflate(context, R.layout.item_chatting_right_audio, null);
				break;
			case typeRightLocation:
				convertView = View.inflate(context, R.layout.item_chatting_right_location, null);
				break;
			case typeRightText:
				convertView = View.inflate(context, R.layout.item_chatting_right_text, null);
				break;
			case typeRightImage:
				convertView = View.inflate(context, R.layout.item_chatting_right_image, null);
				break;
			case typeRightShare:
				convertView = View.inflate(context, R.layout.item_chatting_right_share, null);
				break;
			case typeNotif:
				convertView = View.inflate(context, R.layout.item_chatting_notif, null);
				break;
			}
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.item_chatting_body_linear);
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.item_chatting_image_upload_linear);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_chatting_avatar);
			holder.titleText = (TextView) convertView.findViewById(R.id.item_chatting_nickname);
			// timeText is bound to the body text view and subtitleText to the time view, and the
			// code below uses them that way.
			holder.timeText = (TextView) convertView.findViewById(R.id.item_chatting_text);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.item_chatting_time);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.item_chatting_warnning);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_chatting_image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_chatting_notif);
			holder.contentText = (TextView) convertView.findViewById(R.id.item_chatting_third_address);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_chatting_third_name);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.item_chatting_third_avatar);
			holder.countText = (TextView) convertView.findViewById(R.id.item_chatting_audio_times);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.item_chatting_audio_icon);
			holder.checkView = (ImageView) convertView.findViewById(R.id.item_chatting_select_iv);
			holder.contentLayout = (android.widget.RelativeLayout) convertView.findViewById(R.id.relativelayout);
			holder.statusText = (TextView) convertView.findViewById(R.id.item_chatting_detail);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// Only layouts with a checkbox take part in selection. In a selection mode the image shows
		// whether the message id is in selectedMessages, and contentLayout gets a click listener
		// covering the row.
		if (holder.checkView != null) {
			if (forwardMode || multiSelectMode || batchMode) {
				holder.checkView.setVisibility(View.VISIBLE);
				int rid = selectedMessages.get(message.getMsgId()) == null ? R.drawable.checkbox_unselected : R.drawable.checkbox_selected;
				holder.checkView.setImageResource(rid);
				if (holder.contentLayout != null) {
					holder.contentLayout.setVisibility(View.VISIBLE);
					// A new listener is built on every bind because a recycled row may now show a
					// different message.
					holder.contentLayout.setOnClickListener(new ChatItemClickListener(this, type, message));
				}

			} else {
				if (holder.contentLayout != null) {
					holder.contentLayout.setVisibility(View.GONE);
				}
				holder.checkView.setVisibility(View.GONE);
			}
		}

		switch (type) {
		case typeLeftAudio:
		case typeRightAudio:
			bindAudioItem(holder, message, type);
			break;
		case typeRightText:
		case typeLeftText:
			// Smiley codes become images before display, and the same CharSequence is handed to
			// the click listener.
			CharSequence body = NextApplication.dataManager.replaceSmileys(message.getContent());
			holder.timeText.setText(body);
			// The movement method lets link spans in the body respond to taps.
			holder.timeText.setMovementMethod(UrlLinkMovementMethod.getInstance(context));
			holder.timeText.setOnLongClickListener(new ChatMessageLongClickListener(this, message));
			holder.headerLayout.setOnClickListener(new TextClickListener(this, message, body));
			break;
		case typeRightDating:
		case typeLeftDating:
			NextApplication.displayShopRound(holder.thumbView, message.getThirdImage());
			holder.contentText.setText(message.getShopAddress());
			holder.nameText.setText(message.getThirdName());
			holder.headerLayout.setOnClickListener(new ShopClickListener(this, message));
			break;
		case typeLeftLocation:
		case typeRightLocation:
			holder.contentText.setText(message.getShopAddress());
			holder.headerLayout.setOnClickListener(new LocationClickListener(this, message));
			break;
		case typeRightShare:
		case typeLeftShare:
			holder.nameText.setText(message.getShareTitle());
			NextApplication.displayGoods(holder.thumbView, message.getShareImage());
			holder.contentText.setText(message.getContent());
			holder.headerLayout.setOnClickListener(new ChatShareClickListener(this, message));
			break;
		case typeRightCard:
		case typeLeftCard:
			NextApplication.displayImage(holder.thumbView, message.getThirdImage());
			holder.contentText.setText(message.getCardSign());
			holder.nameText.setText(message.getThirdName());
			holder.headerLayout.setOnClickListener(new ResendClickListener(this, message));
			break;
		case typeRightImage:
		case typeLeftImage:
			// The thumbnail is decoded from the base64 string stored on the message and reshaped
			// with BitmapShapes before it is shown.
			Bitmap image = ImageUtils.decodeBase64Thumbnail(message.getThumbnail());
			image = BitmapShapes.applyShape(347120, image, 18);
			holder.iconView.setImageBitmap(image);
			if (holder.footerLayout != null) {
				// The footer is tagged with the message id and stays visible only while send
				// status is 2.
				holder.footerLayout.setTag(message.getMsgId());
				if (message.getSendStatus() != 2) {
					holder.footerLayout.setVisibility(View.GONE);
				} else {
					holder.footerLayout.setVisibility(View.VISIBLE);
				}

			}

			holder.headerLayout.setOnClickListener(new ImageClickListener(this, message));
			break;
		case typeNotif:
			// Notification rows put their text in the time view and return early, so no avatar,
			// badge, time or nickname is bound for them.
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setText(message.getContent());
			return convertView;
		case typeLeftDatingSos:
			// Builds the dating-help text from a string resource formatted with the sender name
			// and colours it in pieces. The span offsets are fixed character counts that must fit
			// the resource text in every locale; a formatted string shorter than an offset makes
			// setSpan throw IndexOutOfBoundsException.
			SpannableStringBuilder builder = new SpannableStringBuilder("");
			// This is the default detail label; types 7, 8, 9 and 101 replace it below.
			holder.statusText.setText(context.getResources().getString(R.string.detail));
			switch (message.getType()) {
			case 7:
				String strHelpIngText = context.getString(R.string.ct_dating_ing, message.getUserName());
				builder.append(strHelpIngText);
				holder.statusText.setText(context.getResources().getString(R.string.chat_dating_detail));
				// The first 4 characters are black, the name plus one more character blue, and the
				// rest black. With a 3-letter name the blue span runs from 4 to 8.
				int position1 = 4 + message.getUserName().length() + 1;
				int endPoint1 = strHelpIngText.length();
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_tab_text_blue)), 4, position1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), position1, endPoint1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				break;
			case 8:
				String strHelpSuccessText = context.getString(R.string.ct_dating_success, message.getUserName());
				builder.append(strHelpSuccessText);
				holder.statusText.setText(context.getResources().getString(R.string.chat_dating_detail));
				// The name sits at the start here: with a 5-letter name, characters 0 to 5 are
				// blue and the rest are black.
				int nameEnd = message.getUserName().length();
				int endPoint4 = strHelpSuccessText.length();
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_tab_text_blue)), 0, nameEnd,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), nameEnd, endPoint4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				break;
			case 9:
				String strHelpFailureText = context.getString(R.string.ct_dating_failure, message.getUserName());
				builder.append(strHelpFailureText);
				holder.statusText.setText(context.getResources().getString(R.string.chat_dating_detail));
				// Same pattern as type 7 with a 9-character lead, so a 2-letter name is blue from
				// 9 to 12.
				int position2 = 9 + message.getUserName().length() + 1;
				int endPoint2 = strHelpFailureText.length();
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_tab_text_blue)), 9, position2,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), position2, endPoint2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				break;
			case 100:
				String strHelpSureText = context.getString(R.string.ct_dating_ask_stranger, message.getUserName());
				builder.append(strHelpSureText);
				// Same pattern with a 3-character lead and the default detail label kept, so a
				// 4-letter name is blue from 3 to 8.
				int position3 = 3 + message.getUserName().length() + 1;
				int endPoint3 = strHelpSureText.length();
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_tab_text_blue)), 3, position3,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), position3, endPoint3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				break;
			case 101:
				String strHelpSureFeedbackText = context.getString(R.string.ct_dating_ask_success);
				builder.append(strHelpSureFeedbackText);
				holder.statusText.setText(context.getResources().getString(R.string.help_invite_send));
				break;
			case 102:
				String strHelpSureFeedbackFailureText = context.getString(R.string.ct_dating_ask_failure);
				builder.append(strHelpSureFeedbackFailureText);
				break;
			// Any other type in this row gets an empty body and the default detail label.
			default:
				break;
			}
			holder.timeText.setText(builder);
			holder.statusText.setOnClickListener(new DetailClickListener(this, message));
			break;
		}

		// Listeners are rebuilt on each bind so a recycled row never acts on the message it showed
		// before.
		holder.avatarView.setOnClickListener(new OfflineUserClickListener(this, message));
		holder.avatarView.setOnLongClickListener(new MentionLongClickListener(this, message));
		if (holder.headerLayout != null) {
			holder.headerLayout.setOnLongClickListener(new ChatItemLongClickListener(this, message));
		}
		String uri;
		// Own messages use the signed-in user's avatar rather than the one stored on the message.
		if (message.isFromSelf()) {
			uri = NextApplication.currentUser.getAvatar();
		} else {
			uri = message.getAvatarUrl();
		}

		NextApplication.displayImage(holder.avatarView, uri);
		// Status 1 hides both the badge and the progress bar, status 2 hides the badge and shows
		// the progress bar, and any other value shows the badge. A layout that has the badge must
		// also have the progress bar view.
		if (holder.badgeView != null) {
			if (message.getSendStatus() == 1 || message.getSendStatus() == 2) {
				holder.badgeView.setVisibility(View.INVISIBLE);
				if (message.getSendStatus() == 2) {
					holder.progressBar.setVisibility(View.VISIBLE);
				} else {
					holder.progressBar.setVisibility(View.GONE);
				}

			} else {
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
			}

			if (!readOnly) {
				// The badge gets a click listener only when the chat is not read-only.
				holder.badgeView.setOnClickListener(new ChatPositionClickListener(this, message, type));
			}

		}
		// The time view is shown only for messages flagged isShowTime, but its text is set either
		// way.
		holder.subtitleText.setVisibility(message.isShowTime() ? View.VISIBLE : View.GONE);
		AppUtils.setTimeText(context, holder.subtitleText, message.getTime());
		if (holder.titleText != null) {
			// The nickname is one switch for the whole list, set through setShowNickname.
			if (showNickname) {
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(message.getUserName());
			} else {
				holder.titleText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * Shows the duration followed by two apostrophes, so 12 seconds reads 12''. The row's voice
	 * icon and view type go to the play listener.
	 */
	private void bindAudioItem(MessageViewHolder holder, ChatMessage message, int type) {
		holder.countText.setText(message.getSecond() + "''");
		ImageView voiceIcon = holder.arrowView;
		holder.headerLayout.setOnClickListener(new AudioPlayClickListener(this, message, type, voiceIcon));
	}

	/**
	 * Acts only when a row is recorded as playing. The icon's tag must hold an Integer view type:
	 * typeLeftAudio picks the left idle drawable and any other value the right one. Audio goes
	 * back to normal mode with the speakerphone on, and the player is reset to idle so it can take
	 * a new source.
	 */
	public void resetAudioPlayer() {
		if (playingIcon != null) {
			if ((Integer) playingIcon.getTag() == typeLeftAudio) {
				playingIcon.setImageResource(R.drawable.icon_audio_left3);
			} else {
				playingIcon.setImageResource(R.drawable.icon_audio_right3);
			}
			if (mediaPlayer != null) {
				if (audioManager != null) {
					audioManager.setMode(AudioManager.MODE_NORMAL);
					audioManager.setSpeakerphoneOn(true);
				}
				mediaPlayer.reset();
			}
		}
	}

	/**
	 * Opens the profile screen only for a non-empty uid other than "0". The context must be an
	 * Activity, since it is cast for the transition.
	 */
	void openFriendInfo(UserInfo uinfo) {
		if (!TextUtils.isEmpty(uinfo.getUid()) && !"0".equals(uinfo.getUid())) {
			Intent intent = new Intent(context, FriendInfoUI.class);
			intent.putExtra("info", uinfo);
			context.startActivity(intent);
			AppUtils.applyTransition((Activity) context, false);
		}
	}

	/**
	 * Shows a one-item resend list titled with the message text, and the listener receives the
	 * message and its position.
	 */
	void showResendMenu(ChatMessage message, int position) {
		AudioDialogView.showList(context, message.getContent(), new String[] { context.getString(R.string.resend) }, new ChatSendListener(this, message, position));
	}

	/**
	 * In read-only chats, text (type 0) gets one array and every other type another. Otherwise
	 * text, audio (type 2), the dating-help types and all other types each get their own list. For
	 * audio, the first item follows the audio_mode preference: true shows the speaker_mode label,
	 * otherwise the receiver_mode label. It returns true so callers can report the long click as
	 * handled.
	 */
	final boolean showItemMenu(ChatMessage message) {
		String title = message.getContent();
		String items[] = null;
		if (readOnly) {
			if (message.getType() == 0) {
				items = context.getResources().getStringArray(R.array.copy_del_text);
			} else {
				items = context.getResources().getStringArray(R.array.copy_del_only_text);
			}
		} else {
			if (message.getType() == 0) {
				items = context.getResources().getStringArray(R.array.copy_list_text);
			} else if (message.getType() == 2) {
				items = PrefsHelper.getBooleanDefaultFalse(context, "userinfo", "audio_mode") ? new String[] { context.getString(R.string.speaker_mode),
						context.getString(R.string.delete) } : new String[] { context.getString(R.string.receiver_mode), context.getString(R.string.delete) };
			} else if (message.getType() == 7 || message.getType() == 8
					|| message.getType() == 9
					|| message.getType() == 100
					|| message.getType() == 101
					|| message.getType() == 102) {
				items = new String[] { context.getString(R.string.delete) };
			} else {
				items = context.getResources().getStringArray(R.array.copy_list_other);
			}
		}

		AudioDialogView.showList(context, title, items, new ChatCopyOrModeListener(this, message));
		return true;
	}

	/**
	 * Copies the sender's uid, avatar, name and gender into a UserInfo2 and stores it on the
	 * DatingUtils singleton with friend id, guest type and title and content, then starts
	 * HelpDatingUI. Gender and guest type become strings by concatenation, and the context must be
	 * an Activity.
	 */
	final void openHelpDating(ChatMessage message) {
		UserInfo2 user = new UserInfo2();
		user.setUid(message.getUid());
		user.setAvatar(message.getAvatarUrl());
		user.setNickname(message.getUserName());
		user.setGender(message.getGender() + "");
		DatingUtils.getInstance().setUser(user);

		DatingUtils.getInstance().setDatingWithMe(false);
		DatingUtils.getInstance().setFriendId(message.getUid());
		DatingUtils.getInstance().setGuestType("" + message.getGuestType());
		DatingUtils.getInstance().setMainTitleAndContact(message.getUserName(), message.getContent());

		Intent it = new Intent(context, HelpDatingUI.class);
		context.startActivity(it);
		AppUtils.applyTransition((Activity) context, false);
	}

	/**
	 * Sends invite_id from the message, the signed-in uid, and status "1" for accept or "0" for
	 * decline, wrapped with the user's token as an invitation/beg_invite_manage request. The reply
	 * goes to ActionResultCallback with the message and the choice.
	 */
	void sendInviteStatus(final ChatMessage message, final boolean accept) {
		Map params = new HashMap();
		params.put("invite_id", "" + message.getInviteId());
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("status", accept ? "1" : "0");
		JSONObject obj = NetRequest.getInstance().buildParams("invitation", "beg_invite_manage", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(obj, new ActionResultCallback(this, message, accept));
	}

	private void collectImageUrl(ChatMessage message) {
		if (message.getType() == 1) {
			String url;
			String localPath = message.getLocalPath();
			if (TextUtils.isEmpty(localPath)) {
				url = message.getContent();
			} else {
				if (new File(localPath).exists()) {
					url = "file://" + message.getLocalPath();
				} else {
					url = message.getContent();
				}
			}
			imageUrls.add(url);
		}
	}

}
