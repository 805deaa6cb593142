package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists invite messages, one ChatMessage per row. The TypedArray loaded in the constructor must be
 * freed with releaseResources when the adapter is no longer used.
 */
public class EventInviteAdapter2 extends  BaseAdapter {
		private List items;
	    Context context;
	    private TypedArray eventGuestIcons;
	    private String[] inviteListTexts;
	    private String[] nearbyGuestTexts;

	    /**
	     * The arrays are indexed directly later. msg_invite_list needs at least 9 entries, for
	     * types 3 to 11. nearby_invite_guest needs 3, and event_invite_guest_new needs 4.
	     */
	    public EventInviteAdapter2(List list, Context context) {
	        this.items = list;
	        this.context = context;
	        this.inviteListTexts = context.getResources().getStringArray(R.array.msg_invite_list);
	        this.nearbyGuestTexts = context.getResources().getStringArray(R.array.nearby_invite_guest);
	        this.eventGuestIcons = context.getResources().obtainTypedArray(R.array.event_invite_guest_new);
	    }

	    public ChatMessage getItemAt(int i) {
	        return (ChatMessage) this.items.get(i);
	    }

	    @Override
	    public long getItemId(int i) {
	        // The row id is the position, so ids shift when an item is removed or the list is
	        // replaced.
	        return (long) i;
	    }

	    /**
	     * The caller's list is kept by reference. Later changes to it appear on the next refresh.
	     */
	    public void setItems(List list) {
	        this.items = list;
	        notifyDataSetChanged();
	    }

	    /**
	     * After this call the icon array must not be read. getGuestIconResId, and so getView,
	     * cannot run again.
	     */
	    public void releaseResources() {
	        this.eventGuestIcons.recycle();
	    }

	    /**
	     * Every item with a matching event id is updated, not just the first.
	     */
	    void updateInviteStatus(long j, boolean z) {
	        for (int i = 0; i < this.items.size(); i++) {
	            if (j == ((ChatMessage) this.items.get(i)).getInviteId()) {
	                ((ChatMessage) this.items.get(i)).setAgree(z);
	            }
	        }
	        notifyDataSetChanged();
	    }

	    /**
	     * Removes only the first item matching both the event id and the numeric tid. str must
	     * parse as an int, or Integer.parseInt throws NumberFormatException.
	     */
	    void removeInvite(String str, long j) {
	        for (int i = 0; i < this.items.size(); i++) {
	            if (j == ((ChatMessage) this.items.get(i)).getInviteId() && Integer.parseInt(str) == ((ChatMessage) this.items.get(i)).getTid()) {
	                this.items.remove(i);
	                break;
	            }
	        }
	        notifyDataSetChanged();
	    }

	    public void resetItemState(int i) {
	        ((ChatMessage) this.items.get(i)).setInviteStatus(0);
	        notifyDataSetChanged();
	    }

	    /**
	     * Unknown types fall back to 3. Types 3 to 11 read inviteListTexts at type minus 3, e.g.
	     * type 7 reads index 4. Type 21 uses its own string. For type 9 the "%s" is replaced by
	     * str, which must not be null.
	     */
	    private SpannableString buildInviteText(int i, String str) {
	        String str2 = null;
	        switch (i) {
	            case 3:
	            case 4:
	            case 5:
	            case 6:
	            case 7:
	            case 8:
	            case 9:
	            case 10:
	            case 11:
	            case 21:
	                break;
	            default:
	                i = 3;
	                break;
	        }
	        if (i != 21) {
	            str2 = this.inviteListTexts[i - 3];
	        }
	        if (i == 9) {
	            str2 = str2.replace("%s", str);
	        } else if (i == 21) {
	            str2 = this.context.getResources().getString(R.string.msg_invite_21);
	        }
	        return new SpannableString(str2);
	    }

	      /**
	       * i selects the endpoint: 0 is "invitation", 1 is "invite_manage", 2 is "actmanage", and
	       * any other value keeps "invitation". Only i == 2 sends pass_list or reject_list with
	       * str2 instead of a status.
	       */
	      void sendInviteAction(String str, long j, boolean z, int i, String str2) {
	            Map hashMap = new HashMap<String,String>();
	            hashMap.put("tid", str);
	            if (i != 2) {
	                hashMap.put("status", z ? "1" : "0");
	            } else {
	                // The key carries the decision, and the value is the list passed in as str2.
	                hashMap.put(z ? "pass_list" : "reject_list", str2);
	            }
	            hashMap.put("uid", NextApplication.currentUser.getUid());
	            String str3 = "invitation";
	            switch (i) {
	                case 0:
	                    str3 = "invitation";
	                    break;
	                case 1:
	                    str3 = "invite_manage";
	                    break;
	                case 2:
	                    str3 = "actmanage";
	                    break;
	            }
	            JSONObject buildParams = NetRequest.getInstance().buildParams("activity", str3, NextApplication.currentUser.getToken(), hashMap);
	            NetRequest.getInstance().request(buildParams, new InviteActionCallback(this, j, z, str));
	        }

	        /**
	         * 8 is View.GONE.
	         */
	        private void hideViews(View... viewArr) {
	            for (View visibility : viewArr) {
	                visibility.setVisibility(8);
	            }
	        }

	        /**
	         * 0 is View.VISIBLE.
	         */
	        private void showViews(View... viewArr) {
	            for (View visibility : viewArr) {
	                visibility.setVisibility(0);
	            }
	        }

	        /**
	         * Types 3, 6 and 9 get accept, refuse and detail labels. Other types set only the
	         * detail label, since getView hides their accept and refuse buttons.
	         */
	        private void setInviteButtons(TextView textView, TextView textView2, TextView textView3, int i) {
	            switch (i) {
	                case 3:
	                    textView2.setText(this.context.getString(R.string.msg_invite_refuse));
	                    textView.setText(this.context.getString(R.string.msg_invite_accept));
	                    textView3.setText(this.context.getString(R.string.msg_invite_detail));
	                    return;
	                case 6:
	                    textView2.setText(this.context.getString(R.string.msg_invite_refuse));
	                    textView.setText(this.context.getString(R.string.msg_invite_accept1));
	                    textView3.setText(this.context.getString(R.string.msg_invite_detail));
	                    return;
	                case 9:
	                    textView2.setText(this.context.getString(R.string.msg_invite_refuse1));
	                    textView.setText(this.context.getString(R.string.msg_invite_accept2));
	                    textView3.setText(this.context.getString(R.string.msg_invite_detail));
	                    return;
	                default:
	                    textView3.setText(this.context.getString(R.string.msg_invite_details));
	                    return;
	            }
	        }

	        /**
	         * Values 0 to 2 index nearbyGuestTexts, and 100 means no choice. Any other value falls
	         * back to index 0.
	         */
	        private String getGuestLabel(int i) {
	            switch (i) {
	                case 0:
	                case 1:
	                case 2:
	                case 100:
	                    break;
	                default:
	                    i = 0;
	                    break;
	            }
	            return i == 100 ? this.context.getString(R.string.no_choice_guest) : this.nearbyGuestTexts[i];
	        }

	        /**
	         * Returns false only for types 3, 6 and 9. getView hides the buttons when this is
	         * true, so only those three types can show accept and refuse.
	         */
	        private boolean hasInviteButtons(int i) {
	            boolean z = true;
	            switch (i) {
	                case 3:
	                case 6:
	                case 9:
	                    z = false;
	                    break;
	            }
	            return z;
	        }

	        /**
	         * Icon values 1 to 4 map to array indexes 0 to 3, e.g. 3 reads index 2. Anything else
	         * reads index 0. A missing resource yields 0.
	         */
	        private int getGuestIconResId(int i) {
	            int i2 = i - 1;
	            switch (i2) {
	                case 0:
	                case 1:
	                case 2:
	                case 3:
	                    break;
	                default:
	                    i2 = 0;
	                    break;
	            }
	            return this.eventGuestIcons.getResourceId(i2, 0);
	        }

	        @Override
	        public int getCount() {
	            // A null list shows no rows instead of throwing.
	            return this.items == null ? 0 : this.items.size();
	        }

	        @Override
	        public Object getItem(int i) {
	            return getItemAt(i);
	        }

	        @Override
	        public View getView(int i, View view, ViewGroup viewGroup) {
	            EventInviteItemHolder eventInviteItemHolder;
	            final ChatMessage chatMessage = (ChatMessage) this.items.get(i);
	            if (view == null) {
	                eventInviteItemHolder = new EventInviteItemHolder();
	                view = View.inflate(this.context, R.layout.item_event_invite, null);
	                eventInviteItemHolder.acceptButton = (TextView) view.findViewById(R.id.item_event_invite_accept);
	                eventInviteItemHolder.addressText = (TextView) view.findViewById(R.id.item_event_invite_address);
	                eventInviteItemHolder.avatar = (ImageView) view.findViewById(R.id.item_event_invite_create_avatar);
	                eventInviteItemHolder.messageText = (TextView) view.findViewById(R.id.item_event_invite_msg);
	                eventInviteItemHolder.descText = (TextView) view.findViewById(R.id.item_event_invite_desc);
	                eventInviteItemHolder.guestText = (TextView) view.findViewById(R.id.item_event_invite_guest);
	                eventInviteItemHolder.createMsgText = (TextView) view.findViewById(R.id.item_event_invite_create_msg);
	                eventInviteItemHolder.refuseButton = (TextView) view.findViewById(R.id.item_event_invite_refuse);
	                eventInviteItemHolder.sortIcon = (ImageView) view.findViewById(R.id.item_event_invite_sort);
	                eventInviteItemHolder.timeText = (TextView) view.findViewById(R.id.item_event_invite_times);
	                eventInviteItemHolder.userAvatar = (ImageView) view.findViewById(R.id.item_event_invite_user_avatar);
	                eventInviteItemHolder.line1 = view.findViewById(R.id.line1);
	                eventInviteItemHolder.line2 = view.findViewById(R.id.line2);
	                view.setTag(eventInviteItemHolder);
	            } else {
	                eventInviteItemHolder = (EventInviteItemHolder) view.getTag();
	            }
	            eventInviteItemHolder.createMsgText.setText(chatMessage.getInviteMsg());
	            switch (chatMessage.getType()) {
	                case 9:
	                case 10:
	                case 11:
	                    eventInviteItemHolder.sortIcon.setVisibility(8);
	                    eventInviteItemHolder.guestText.setVisibility(8);
	                    view.findViewById(R.id.item_event_invite_times_linear).setVisibility(8);
	                    view.findViewById(R.id.item_event_invite_address_linear).setVisibility(8);
	                    break;
	                default:
	                    eventInviteItemHolder.sortIcon.setVisibility(0);
	                    eventInviteItemHolder.guestText.setVisibility(0);
	                    view.findViewById(R.id.item_event_invite_times_linear).setVisibility(0);
	                    view.findViewById(R.id.item_event_invite_address_linear).setVisibility(0);
	                    break;
	            }
	            String string = this.context.getString(R.string.no_choice_time_ddress);
	            // A time of 0 means none was chosen and shows the placeholder. An empty or null
	            // address does the same.
	            if (chatMessage.getTime() != 0) {
	                string = AppUtils.formatTime(chatMessage.getTime());
	            }
	            eventInviteItemHolder.timeText.setText(string);
	            string = this.context.getString(R.string.no_choice_time_ddress);
	            if (!TextUtils.isEmpty(chatMessage.getShopAddress())) {
	                string = chatMessage.getShopAddress();
	            }
	            eventInviteItemHolder.addressText.setText(string);
	            NextApplication.displayImage(eventInviteItemHolder.avatar, chatMessage.getAvatarUrl());
	            NextApplication.displayImage(eventInviteItemHolder.userAvatar, chatMessage.getAvatarUrl());
	            eventInviteItemHolder.guestText.setText(this.context.getString(R.string.guest, new Object[]{getGuestLabel(chatMessage.getGuest())}));
	            if (chatMessage.getType() < 9 || chatMessage.getType() > 11) {
	                eventInviteItemHolder.sortIcon.setVisibility(0);
	            }
	            // Icon priority: a group icon first, then invite status 1 shows the custom icon,
	            // and status 2 hides the icon. Otherwise the guest icon from the array is used.
	            if (chatMessage.isGroup()) {
	                eventInviteItemHolder.sortIcon.setImageResource(R.drawable.group_icon);
	            } else if (chatMessage.getInviteStatus() == 1) {
	                eventInviteItemHolder.sortIcon.setImageResource(R.drawable.custom_icon);
	            } else if (chatMessage.getInviteStatus() == 2) {
	                eventInviteItemHolder.sortIcon.setVisibility(8);
	            } else {
	                eventInviteItemHolder.sortIcon.setImageResource(getGuestIconResId(chatMessage.getSort()));
	            }
	            final SpannableString buildInviteText = buildInviteText(chatMessage.getType(), chatMessage.getUid());
	            eventInviteItemHolder.messageText.setText(buildInviteText);
	            setInviteButtons(eventInviteItemHolder.acceptButton, eventInviteItemHolder.refuseButton, eventInviteItemHolder.descText, chatMessage.getType());
	            // A handled invite, or a type other than 3, 6 or 9, shows only the details label.
	            // This overrides the label set by setInviteButtons.
	            if (chatMessage.isHandled() || hasInviteButtons(chatMessage.getType())) {
	                hideViews(eventInviteItemHolder.line1, eventInviteItemHolder.line2, eventInviteItemHolder.acceptButton, eventInviteItemHolder.refuseButton);
	                eventInviteItemHolder.descText.setText(this.context.getString(R.string.msg_invite_details));
	            } else {
	                showViews(eventInviteItemHolder.line1, eventInviteItemHolder.line2, eventInviteItemHolder.acceptButton, eventInviteItemHolder.refuseButton);
	            }
	            // Status 0 renders the row grayed out, with the message as a plain string. Other
	            // statuses use normal colors, and type 21 shows its message in red.
	            if (chatMessage.getStatus() == 0) {
	                eventInviteItemHolder.messageText.setText(buildInviteText.toString());
	                eventInviteItemHolder.createMsgText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                eventInviteItemHolder.messageText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                eventInviteItemHolder.guestText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                eventInviteItemHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                eventInviteItemHolder.addressText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	            } else {
	                eventInviteItemHolder.createMsgText.setTextColor(this.context.getResources().getColor(R.color.black_title));
	                eventInviteItemHolder.guestText.setTextColor(this.context.getResources().getColor(R.color.gray_letter_index));
	                eventInviteItemHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.gray_letter_index));
	                eventInviteItemHolder.addressText.setTextColor(this.context.getResources().getColor(R.color.gray_letter_index));
	                if (chatMessage.getType() == 21) {
	                    eventInviteItemHolder.messageText.setTextColor(this.context.getResources().getColor(R.color.red));
	                } else {
	                    eventInviteItemHolder.messageText.setTextColor(this.context.getResources().getColor(R.color.black_title));
	                }
	            }
	            // Listeners are created on every bind so each one holds the message currently
	            // shown in the recycled row.
	            eventInviteItemHolder.avatar.setOnClickListener(new InviteSenderClickListener(this, chatMessage));
	            eventInviteItemHolder.userAvatar.setOnClickListener(new InviteAvatarClickListener(this, chatMessage));
	            eventInviteItemHolder.descText.setOnClickListener(new InviteItemClickListener(this, chatMessage));
	            eventInviteItemHolder.acceptButton.setOnClickListener(new AcceptInviteClickListener(this, chatMessage));
	            eventInviteItemHolder.refuseButton.setOnClickListener(new RefuseInviteClickListener(this, chatMessage));
	            return view;
	        }
	}
