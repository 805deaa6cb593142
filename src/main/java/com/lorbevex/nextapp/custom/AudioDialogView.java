/*
 * Builds full-screen popup dialogs on one LinearLayout. The constructor inflates a layout chosen
 * by the list item type, and each static show method pairs a type with a private bind method that
 * opens the popup and wires its views. One static PopupWindow is shared by all instances, so
 * building a new dialog first closes the one on screen, and dismissPopup or a dismiss listener
 * clears the reference. For the voice dialog the class also owns a MediaRecorder: startRecording
 * writes an AMR file and stamps the start time, which RecordLevelHandler reads to show elapsed
 * seconds and a level icon.
 */
package com.lorbevex.nextapp.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.DirectoryManager;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioDialogView extends LinearLayout implements View.OnClickListener {

	View filterIconView;
	private int mode = 1;
	Context context;
	boolean hasAudio;
	/**
	 * Static, so every instance shares one popup; showPopup and showPopupZoom overwrite it, and
	 * dismissPopup, dismissIfShowing and ReleasePlayerOnDismiss set it back to null.
	 */
	static PopupWindow popupWindow;
	private boolean pending = false;
	MediaRecorder recorder;
	/**
	 * Only the file name, the current millis plus ".amr"; audioFilePath holds the full path.
	 */
	private String audioFileName;
	/**
	 * Full path of the latest recording in this dialog, set only by startRecording;
	 * TalkActionClickListener reports it on delete.
	 */
	String audioFilePath;
	/**
	 * Millis taken right after recorder.start; RecordLevelHandler subtracts it from the current
	 * time to get elapsed seconds.
	 */
	long recordStartTime = 0;
	/**
	 * Puts a BitmapDrawable from msg.obj on filterIconView, so filterIconView must be set by
	 * bindShareGrid before any message arrives.
	 */
	@SuppressLint("HandlerLeak") private Handler imageHandler = new BackgroundHandler(this);
	/**
	 * Gets amplitude samples in msg.what and a MotionEvent in msg.obj; it updates levelTimeText
	 * and levelIcon, so bindAudioTalk must run first.
	 */
	Handler levelHandler = new RecordLevelHandler(this);
	TextView levelTimeText;
	ImageView levelIcon;
	/**
	 * Created by bindAudioTalk; RecordLevelHandler calls it with a synthetic ACTION_UP when 30
	 * seconds pass.
	 */
	VoiceRecordTouchListener touchListener;
	/**
	 * Set by RecordLevelHandler when the 30-second limit is reached; bindAudioTalk clears it on
	 * each open.
	 */
	boolean recordTimedOut;
	/**
	 * Last amplitude sample and the 0 to 8 meter level that RecordLevelHandler derives from it.
	 */
	int rawAmplitude;
	int levelIndex;

	
	/**
	 * Closes any popup already showing before it inflates, so the old dialog is gone before the
	 * new one appears. A type with no branch below leaves this view empty, and the bind methods
	 * then find no views.
	 */
	public AudioDialogView(Context context, ListItemType listItemType) {
		super(context);
		dismissIfShowing();
		this.context = context;
		if (ListItemType.photo.equals(listItemType)) {
			inflate(context, R.layout.dialog_photo, this);
		} else if (ListItemType.timer.equals(listItemType)) {
			inflate(context, R.layout.dialog_timer_system, this);
		} else if (ListItemType.launcher.equals(listItemType)) {
			inflate(context, R.layout.dialog_launcher, this);
		} else if (ListItemType.shared.equals(listItemType)) {
			inflate(context, R.layout.dialog_shared_new_version, this);
		} else if (ListItemType.format_list.equals(listItemType)) {
			inflate(context, R.layout.dialog_format_list, this);
		} else if (ListItemType.format_y_n.equals(listItemType)) {
			inflate(context, R.layout.dialog_format_y_n, this);
		} else if (ListItemType.share_dialog_list.equals(listItemType)) {
			inflate(context, R.layout.dialog_format_list_righttop, this);
		} else if (ListItemType.group_child.equals(listItemType)) {
			inflate(context, R.layout.dialog_group_child, this);
		} else if (ListItemType.user_audio_talk.equals(listItemType)) {
			inflate(context, R.layout.dialog_user_audio_talk, this);
		} else if (ListItemType.format_y.equals(listItemType)) {
			inflate(context, R.layout.dialog_format_y, this);
		} else if (ListItemType.ct_dating_card.equals(listItemType)) {
		    inflate(context, R.layout.dialog_dating_card, this);
		} else if (ListItemType.single.equals(listItemType)) {
		    inflate(context, R.layout.dialog_format_radio, this);
		} else if (ListItemType.format_list_center.equals(listItemType)) {
		    inflate(context, R.layout.dialog_format_list_center, this);
		} else if (ListItemType.single_item.equals(listItemType)) {
			inflate(context, R.layout.dialog_format_single_item, this);
		} else if (ListItemType.offline_y_or_n.equals(listItemType)) {
			inflate(context, R.layout.offline_format_y_n, this);
		}
	}
	
	/**
	 * Type 7 shows an invitation from the message data, type 8 shows the current user beside the
	 * other user with the bottom buttons hidden, and any other type shows a refusal with only a
	 * disabled refuse button. datingStatus is true only for type 7 with status "1", and it goes to
	 * the accept listener.
	 */
	private void bindDatingCard(int type, final ChatMessage message, final OnSelectionListener listener) {
        showPopupZoom();
        findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
        findViewById(R.id.closeScanIv).setOnClickListener(this);
        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.ddc_sex_bg_rela);
        ImageView avatar1 = (ImageView) findViewById(R.id.avatar1);
        AlwaysMarqueeTextView user1Name = (AlwaysMarqueeTextView) findViewById(R.id.user1name);
        AlwaysMarqueeTextView user2Name = (AlwaysMarqueeTextView) findViewById(R.id.user2name);
        ImageView avatar2 = (ImageView) findViewById(R.id.avatar2);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.ddc_bottom_linear);
        TextView msg = (TextView) findViewById(R.id.msg);
        TextView msg1 = (TextView) findViewById(R.id.msg1);
        Button refused = (Button) findViewById(R.id.refused);
        Button accept = (Button) findViewById(R.id.accept);
        
        boolean datingStatus = false;
        if (type == 7) {
            // An empty status keeps both buttons as the layout defines them, and datingStatus
            // stays false.
            if (!TextUtils.isEmpty(message.getDatingStatus())) {
                if ("1".equals(message.getDatingStatus())) {
                    // 同意按钮
                    refused.setVisibility(View.GONE);
                    // Status "1" hides refuse and turns accept into the create-activity button.
                    accept.setText(R.string.create_activity);
                    accept.setTextColor(context.getResources().getColor(R.color.white));
                    datingStatus = true;
                } else {
                    // 拒绝按钮
                    accept.setVisibility(View.GONE);
                    // Any non-empty status other than "1" counts as refused: accept is hidden and
                    // refuse is disabled with a fixed label.
                    refused.setEnabled(false);
                    refused.setTextColor(context.getResources().getColor(R.color.white));
                    refused.setText("已拒绝");
                    datingStatus = false;
                }
            } else {
                datingStatus = false;
            }
            
            avatar2.setOnClickListener(new ShareClickListener(this, message));
        } else if (type == 8) {
            // INVISIBLE rather than GONE keeps the space these views take in the layout.
            findViewById(R.id.tv).setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            avatar2.setOnClickListener(new ShareActionClickListener(this, message));
        } else {
            accept.setVisibility(View.GONE);
            refused.setEnabled(false);
            refused.setTextColor(context.getResources().getColor(R.color.white));
            refused.setText("已拒绝");
        }
        // The background id has no case in onClick, so taps on it are consumed and do nothing.
        bgLayout.setOnClickListener(this);
        
        // Same type split as above, now filling avatars and text; types other than 7 read the left
        // user from NextApplication.currentUser, so it must be set.
        if (type == 7) {
            NextApplication.displayImage(avatar1, message.getUser1Avatar());
            NextApplication.displayImage(avatar2, message.getUser2Avatar());
            msg.setText(message.getMessage());
            user1Name.setText(message.getUser1Name());
            user2Name.setText(message.getUser2Name());
            // The format arguments are user2's name first, then user1's.
            msg1.setText(context.getString(R.string.ct_dating_ing1, message.getUser2Name(), message.getUser1Name()));
        } else if (type == 8) {
            NextApplication.displayImage(avatar1, NextApplication.currentUser.getAvatar());
            NextApplication.displayImage(avatar2, message.getUser2Avatar());
            user1Name.setText(NextApplication.currentUser.getNickname());
            user2Name.setText(message.getUser2Name());
            msg.setText(context.getString(R.string.ct_dating_success1, message.getUser1Name()));
            msg1.setText(context.getString(R.string.ct_dating_success2, message.getUser2Name()));
        } else {
            NextApplication.displayImage(avatar1, NextApplication.currentUser.getAvatar());
            NextApplication.displayImage(avatar2, message.getUser2Avatar());
            user1Name.setText(NextApplication.currentUser.getNickname());
            user2Name.setText(context.getString(R.string.sc_second_friend, message.getUser1Name()));
            msg.setText(context.getString(R.string.ct_dating_failure, message.getUser1Name()));
            msg1.setText(context.getString(R.string.ct_dating_failure1, message.getUser1Name()));
        }
        
        refused.setOnClickListener(new ConfirmClickListener(this, listener));
        final boolean temp = datingStatus;
        accept.setOnClickListener(new ChoiceClickListener(this, temp, listener));
    }
	
	/**
	 * Each static show method builds a fresh view and binds it at once; here type picks the branch
	 * in bindDatingCard.
	 */
	public static void showDatingCard(Context activity, int type, ChatMessage message, OnSelectionListener listener) {
        new AudioDialogView(activity, ListItemType.ct_dating_card).bindDatingCard(type, message, listener);
    }
	
	/**
	 * Nothing appears when dataSource is null or empty, because bindShareGrid returns before
	 * showing the popup.
	 */
	public static void showShareGrid(Context activity, OnIndexSelectedListener listener, ArrayList<ShareItem> dataSource) {
		new AudioDialogView(activity, ListItemType.shared).bindShareGrid(listener, dataSource);
	}

	/**
	 * An empty audioFilePath opens in recording state; otherwise the existing clip of audioLength
	 * seconds can be played back.
	 */
	public static void showAudioTalk(Context context, String audioFilePath, int audioLength, boolean isUpdate, RecordFinishListener listener) {
		new AudioDialogView(context, ListItemType.user_audio_talk).bindAudioTalk(audioFilePath, audioLength, isUpdate, listener);
	}

	public static void showSingleItem(Context context, String title, OnClickListener listener) {
		new AudioDialogView(context, ListItemType.single_item).bindSingleItem(title, listener);
	}
	
	/**
	 * A cancelId of 0 hides the cancel button, and isDismiss decides whether tapping the cancel
	 * area closes the dialog.
	 */
	public static void showYesNo(Context context, String title, String msg, List<UserInfo> userInfos, int cancelId, int sureId, boolean isDismiss, OnSelectionListener listener) {
		new AudioDialogView(context, ListItemType.format_y_n).bindYesNo(title, msg, userInfos, cancelId, sureId, isDismiss, listener);
	}
	
	/**
	 * An empty or null title hides the title row.
	 */
	public static void showList(Context context, String title, String[] ArrayItem, OnSelectionListener listener) {
		new AudioDialogView(context, ListItemType.format_list).bindList(title, ArrayItem, listener);
	}

	/**
	 * Recording state: the level meter shows, the playback row, divider and second button are
	 * hidden, and the first button fills the width with the centered background.
	 */
	private void resetAudioButtons(View view, TextView btn1, TextView btn2, View levelLinear, View playLinear) {
		// 初始状态
		levelLinear.setVisibility(View.VISIBLE);
		playLinear.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);
		btn1.setText(R.string.chatting_video_normal);
		btn1.setBackgroundResource(R.drawable.btn_dialog_format_center_selector);
	}

	/**
	 * Uses the zoom popup and a MediaPlayer that lives as long as the popup. btn1 has a touch
	 * listener for recording and a click listener that reports reTalk, and btn2 reports update or
	 * delete.
	 */
	private void bindAudioTalk(final String audioFilePath, final int audioLength, final boolean isUpdate, final RecordFinishListener listener) {
		showPopupZoom();
		findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
		findViewById(R.id.layout).setOnClickListener(this);
		
		View view = findViewById(R.id.line);
		levelTimeText = (TextView) findViewById(R.id.audio_talk_level_second);
		TextView btn1 = (TextView) findViewById(R.id.user_audio_talk_btn1);
		TextView btn2 = (TextView) findViewById(R.id.user_audio_talk_btn2);
		ImageView playIcon = (ImageView) findViewById(R.id.user_audio_talk_play_icon);
		levelIcon = (ImageView) findViewById(R.id.audio_talk_level);
		
		findViewById(R.id.user_audio_talk_close).setOnClickListener(new DismissClickListener(this));
		
		final MediaPlayer player = new MediaPlayer();
		
		View levelLinear = findViewById(R.id.audio_talk_level_linear);
		View playLinear = findViewById(R.id.user_audio_talk_play_linear);

		// No clip yet, so the dialog opens in recording state; otherwise it opens in playback
		// state.
		if (TextUtils.isEmpty(audioFilePath)) {
			resetAudioButtons(view, btn1, btn2, levelLinear, playLinear);
			hasAudio = false;

 		} else {
			showRetalkState(view, btn1, btn2, levelLinear, playLinear);

			TextView playSecond = (TextView) findViewById(R.id.user_audio_talk_play_second);
			// Builds the length label, for example 12 becomes "12'".
			String alaudioLengthStr = new StringBuilder().append(audioLength).append("'").toString();
			playSecond.setText(alaudioLengthStr);
			hasAudio = true;
		}
		// Cleared on each open so a timeout from an earlier session does not carry over.
		recordTimedOut = false;

		// showRetalkState already set btn2 to delete; for an update the label becomes finish.
		if (isUpdate) {
			btn2.setText(R.string.finish);
		} else {
			btn2.setText(R.string.delete);
		}

		touchListener = new VoiceRecordTouchListener(this, listener);
		btn1.setOnTouchListener(touchListener);
		
		btn1.setOnClickListener(new ReTalkClickListener(this, listener));
		
		// Gets the path and length given to this method; on delete TalkActionClickListener reports
		// owner.audioFilePath instead.
		btn2.setOnClickListener(new TalkActionClickListener(this, isUpdate, listener, audioFilePath, audioLength));

		// Consumes taps on the meter so they do not reach the layout behind it.
		levelLinear.setOnClickListener(new NoOpClickListener(this));

		// 点击播放音频
		playLinear.setOnClickListener(new PlayClickListener(this, playIcon, player, audioFilePath));
		
		// dialog关闭之后 释放MediaPlayer
		popupWindow.setOnDismissListener(new ReleasePlayerOnDismiss(this, player));
	}

	/**
	 * Uses the plain popup; ChainedClickListener gets this view and the caller's listener for taps
	 * on the single row.
	 */
	private void bindSingleItem(String title, OnClickListener listener) {
		showPopup();
		((TextView) findViewById(R.id.singleTv)).setText(title);
		findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
		findViewById(R.id.singleBody).setOnClickListener(new ChainedClickListener(this, listener));
	}

	/**
	 * Plain popup with a title, a one-line body, optional avatars and up to two buttons; the
	 * caller's listener goes to both the popup's dismiss listener and the sure button.
	 */
	private void bindYesNo(String title, String msg, List<UserInfo> userInfos, int cancelId, int sureId, boolean isDismiss, final OnSelectionListener listener) {
		showPopup();
		TextView tv_title = (TextView) findViewById(R.id.dialog_format_title);
		TextView tv_body = (TextView) findViewById(R.id.dialog_format_body);
		TextView tv_cancel = (TextView) findViewById(R.id.dialog_format_cancel);
		TextView tv_sure = (TextView) findViewById(R.id.dialog_format_sure);
		DiscussGroupImageView avatarView = (DiscussGroupImageView)findViewById(R.id.avatar);
		ImageView singleAvatarView = (ImageView)findViewById(R.id.avatar_single);

		tv_title.setText(title);
		// Without isDismiss, the cancel area gets no click listener, so tapping it does not call
		// dismissPopup.
		if (isDismiss) {
			findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
		}
		tv_body.setSingleLine(true);
		tv_body.setText(msg);
		
		// A null list shows no avatar, one user shows a single avatar, and any other size,
		// including zero, goes to the group avatar view.
		if (userInfos != null) {
			if (userInfos.size() == 1) {
				singleAvatarView.setVisibility(View.VISIBLE);
				NextApplication.displayImage(singleAvatarView,userInfos.get(0).getAvatar());
			} else {
				avatarView.setVisibility(View.VISIBLE);
				avatarView.setMember(userInfos);
			}
		}

		// 点击其它无效
		tv_title.setOnClickListener(new NoOpClickListener2(this));
		tv_body.setOnClickListener(new NoOpClickListener3(this));

		// cancelId is a string resource id; 0 means no cancel button, and its divider line2 is
		// hidden too.
		if (cancelId == 0) {
			tv_cancel.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
		} else {
			tv_cancel.setText(cancelId);
		}
		popupWindow.setOnDismissListener(new PopupDismissListener(this, listener));
		// sureId has no 0 check, so it must be a valid string resource id.
		tv_sure.setText(sureId);

		tv_cancel.setOnClickListener(new DismissClickListener2(this));

		tv_sure.setOnClickListener(new DismissThenCallbackClickListener(this, listener));
	}

	/**
	 * Each string in ArrayItem becomes one row of item_dialog_format_list, and item clicks go to
	 * ItemClickDismissListener.
	 */
	private void bindList(String title, String[] ArrayItem, OnSelectionListener listener) {
		showPopup();
		TextView tv_title = (TextView) findViewById(R.id.dialog_format_title);
		ListView lv_format = (ListView) findViewById(R.id.dialog_format_list);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}

		ArrayAdapter<String> adAdapter = new ArrayAdapter<String>(context,
				R.layout.item_dialog_format_list, R.id.item_dialog_format_text, ArrayItem);
		lv_format.setAdapter(adAdapter);

		lv_format.setOnItemClickListener(new ItemClickDismissListener(this, listener));
		
		// 点击title区域无效
		tv_title.setOnClickListener(new NoOpClickListener4(this));
		findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
	}
	
	/**
	 * A null or empty list returns without showing anything. Items are laid out four per row, for
	 * example 5 items give (5+3)/4 = 2 rows and 8 cells.
	 */
	public void bindShareGrid(final OnIndexSelectedListener listener,
			final ArrayList<ShareItem> dataSource) {
		if (dataSource == null || dataSource.isEmpty()) {
			return;
		} else {
			showPopup();
			findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
			filterIconView = findViewById(R.id.filter_icon_linear);
			findViewById(R.id.cancel).setOnClickListener(new DismissOnClickListener(this));

			LinearLayout mainLinear = (LinearLayout) findViewById(R.id.sharedContainer);
			LinearLayout indexLinear;
			int index = 0;
			// Rounds up to whole rows: 8 items give 11/4 = 2 rows and 9 items give 12/4 = 3.
			int rowCount = (dataSource.size() + 3) / 4;
			for (int i = 0; i < rowCount; i++) {
				indexLinear = new LinearLayout(context);
				indexLinear.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				indexLinear.setPadding(10, 10, 10, 10);
				params.gravity = Gravity.CENTER_VERTICAL;
				indexLinear.setLayoutParams(params);

				for (int j = 0; j < 4; j++) {
					ShareItem item;
					boolean isNull;
					// Past the end of the data a blank ShareItem fills the cell, so the last row
					// still has four columns.
					if (index < dataSource.size()) {
						item = dataSource.get(index);
						isNull = false;
					} else {
						item = new ShareItem();
						isNull = true;
					}
					TextView des = new TextView(context);
					// The tag holds the cell position, which matches the index in dataSource for
					// real items.
					des.setTag(index);
					if (!isNull) {
						des.setCompoundDrawablePadding(AppUtils.dpToPx(context, 3));
						Drawable drawable = context.getResources()
								.getDrawable(item.getIconRes());
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						des.setCompoundDrawables(null, drawable, null, null);
						des.setGravity(Gravity.CENTER_HORIZONTAL);
						des.setTextColor(context.getResources().getColor(
								R.color.black_73));
						des.setText(item.getLabel());
					}

					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT);
					params2.weight = 1;
					params2.gravity = Gravity.CENTER;
					des.setLayoutParams(params2);
					des.setOnClickListener(new TagSelectClickListener(this, listener, des));

					indexLinear.addView(des);

					if (isNull) {
						// INVISIBLE keeps the padding cell's share of the width, so the real cells
						// in a short last row keep the same width as those above.
						des.setVisibility(View.INVISIBLE);
					}

					index++;
				}
				mainLinear.addView(indexLinear);
			}

			new EmptyThread(this).start();
		}

	}
	
	/**
	 * Stops and releases any earlier recorder, then records mono 8 kHz AMR-NB from the microphone
	 * into a new file in DirectoryManager.audioDir, setting audioFilePath before recording starts.
	 */
	public void startRecording() {
		stopRecording();
		DirectoryManager.getInstance().createParentDirectories(new File(DirectoryManager.audioDir));
		audioFileName = new StringBuilder().append(System.currentTimeMillis()).append(".amr")
				.toString();
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: audio source, then output format, then output file and
		// encoder settings, then prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		audioFilePath = new StringBuilder().append(DirectoryManager.audioDir).append(audioFileName)
				.toString();
		recorder.setOutputFile(new StringBuilder().append(DirectoryManager.audioDir)
				.append(audioFileName).toString());
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioSamplingRate(8000);
		recorder.setAudioChannels(1);
		recorder.setAudioEncodingBitRate(32);
		try {
			recorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recorder.start();
		// Taken after start, so elapsed time counts from when recording began.
		recordStartTime = System.currentTimeMillis();
	}


	/**
	 * Does nothing when there is no recorder. The finally block nulls the field and releases the
	 * recorder even when stop throws, as MediaRecorder does when stopped with no valid data; the
	 * outer catch logs that error.
	 */
	public void stopRecording() {

		try {
			if (recorder != null) {
				try {
					recorder.stop();
				} finally {
					// Nulling the field before release means a second call finds no recorder.
					MediaRecorder held = recorder;
					recorder = null;
					held.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Playback state: the meter is hidden, the playback row, divider and second button show, and
	 * the first button becomes the left half with a re-record label.
	 */
	private void showRetalkState(View view, TextView btn1, TextView btn2,
			View levelLinear, View playLinear) {
		levelLinear.setVisibility(GONE);
		playLinear.setVisibility(VISIBLE);
		view.setVisibility(VISIBLE);
		btn2.setVisibility(VISIBLE);

		btn1.setText(R.string.user_audio_retalk);
		btn2.setText(R.string.delete);
		btn1.setBackgroundResource(R.drawable.btn_dialog_format_left_selector);
	}
	
	/**
	 * Creates a full-screen focusable PopupWindow over the activity's decor view and stores it in
	 * the static field; context must be an Activity or the cast throws.
	 */
	private void showPopup() {
		popupWindow = new PopupWindow(this, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setWindowLayoutMode(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);
		popupWindow.setAnimationStyle(R.style.animationmsg);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
	}
	
	/**
	 * Same as showPopup but with the zoom animation and no soft input mode.
	 */
	private void showPopupZoom() {
        popupWindow = new PopupWindow(this, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWindow.setWindowLayoutMode(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.setAnimationStyle(R.style.anim_zoom);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
	
	/**
	 * Dismissing also fires the popup's dismiss listener, such as ReleasePlayerOnDismiss, before
	 * the reference is cleared.
	 */
	public void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Called from the constructor; it clears the reference even when the popup is no longer
	 * showing.
	 */
	public void dismissIfShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
	}

	/**
	 * Only the cancel area and the close icon dismiss; the other views that use this listener,
	 * such as the dating card background and the audio dialog layout, go to default and just
	 * consume the tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_linear:
		case R.id.closeScanIv:
			dismissPopup();
			break;

		default:
			break;
		}
	}

	
}
