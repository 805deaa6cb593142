/*
 * Backs a list of invitation messages, each a ChatMessage. getView inflates item_event_invite
 * rows, caches their views in an EventInviteItemHolder, fills time, address, guest, icon and
 * message text from the message's type and status, and attaches five click listeners. The accept
 * and refuse listeners call sendInviteAction, which posts the request through NetRequest; its
 * InviteActionCallback later calls updateInviteStatus and, for a refusal, removeInvite. The items
 * list is the caller's own object and is changed in place, and releaseResources recycles the icon
 * array that getView reads.
 */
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
 * Every element is cast to ChatMessage, so the list must hold only ChatMessage objects or a
 * ClassCastException follows.
 */
public class EventInviteAdapter2 extends  BaseAdapter {
		/**
		 * May be null, which getCount reports as zero; the constructor and setItems keep the
		 * caller's reference, so removeInvite also shrinks the caller's list.
		 */
		private List items;
	    /**
	     * Read directly by the listeners and InviteActionCallback; several listeners cast it to
	     * Activity, so it must be an Activity context.
	     */
	    Context context;
	    /**
	     * Icon resources read by getGuestIconResId at indices 0 to 3; once releaseResources
	     * recycles it, rows that reach the sort-icon branch can no longer be drawn.
	     */
	    private TypedArray eventGuestIcons;
	    /**
	     * Indexed with type minus 3 for types 3 to 11, so it needs at least nine entries.
	     */
	    private String[] inviteListTexts;
	    /**
	     * Indexed with guest values 0 to 2, so it needs at least three entries.
	     */
	    private String[] nearbyGuestTexts;

	    public EventInviteAdapter2(List list, Context context) {
	        this.items = list;
	        this.context = context;
	        this.inviteListTexts = context.getResources().getStringArray(R.array.msg_invite_list);
	        this.nearbyGuestTexts = context.getResources().getStringArray(R.array.nearby_invite_guest);
	        this.eventGuestIcons = context.getResources().obtainTypedArray(R.array.event_invite_guest_new);
	    }

	    /**
	     * Throws IndexOutOfBoundsException for a bad position, as List.get does.
	     */
	    public ChatMessage getItemAt(int position) {
	        return (ChatMessage) this.items.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Ids are positions, so they shift after removeInvite drops an item.
	        return position;
	    }

	    public void setItems(List list) {
	        this.items = list;
	        // Redraws from the new list; a null list shows as empty.
	        notifyDataSetChanged();
	    }

	    public void releaseResources() {
	        this.eventGuestIcons.recycle();
	    }

	    /**
	     * Updates every item with a matching invite id, not only the first, then redraws once.
	     */
	    void updateInviteStatus(long inviteId, boolean agree) {
	        for (int i = 0; i < this.items.size(); i++) {
	            if (inviteId == ((ChatMessage) this.items.get(i)).getInviteId()) {
	                ((ChatMessage) this.items.get(i)).setAgree(agree);
	            }
	        }
	        notifyDataSetChanged();
	    }

	    /**
	     * Removes only the first item matching both the event id and the numeric tid. tid must
	     * parse as an int, or Integer.parseInt throws NumberFormatException.
	     */
	    void removeInvite(String tid, long inviteId) {
	        for (int i = 0; i < this.items.size(); i++) {
	            // With && the tid is parsed only for items whose invite id matches, so a
	            // non-numeric tid throws only once such an item is reached; e.g. invite id 5 with
	            // tid "7" removes the first item holding invite 5 and tid 7.
	            if (inviteId == ((ChatMessage) this.items.get(i)).getInviteId() && Integer.parseInt(tid) == ((ChatMessage) this.items.get(i)).getTid()) {
	                this.items.remove(i);
	                // Stopping here also avoids walking indices that shifted down after the
	                // remove.
	                break;
	            }
	        }
	        // Redraws even when no item matched.
	        notifyDataSetChanged();
	    }

	    /**
	     * Status 0 sends a non-group row to the sort-based icon in getView.
	     */
	    public void resetItemState(int position) {
	        ((ChatMessage) this.items.get(position)).setInviteStatus(0);
	        notifyDataSetChanged();
	    }

	    /**
	     * Unknown types fall back to 3. Types 3 to 11 read inviteListTexts at type minus 3, e.g.
	     * type 7 reads index 4. Type 21 uses its own string. For type 9 the "%s" is replaced by
	     * uid, which must not be null.
	     */
	    private SpannableString buildInviteText(int type, String uid) {
	        String text = null;
	        switch (type) {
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
	                type = 3;
	                break;
	        }
	        // Type 21 skips the array; its text is set from msg_invite_21 below.
	        if (type != 21) {
	            text = this.inviteListTexts[type - 3];
	        }
	        if (type == 9) {
	            // replace swaps every literal %s, not only the first, and does no other
	            // formatting.
	            text = text.replace("%s", uid);
	        } else if (type == 21) {
	            text = this.context.getResources().getString(R.string.msg_invite_21);
	        }
	        return new SpannableString(text);
	    }

	      /**
	       * endpoint selects the method: 0 is "invitation", 1 is "invite_manage", 2 is "actmanage",
	       * and any other value keeps "invitation". Only endpoint 2 sends pass_list or reject_list
	       * with list instead of a status.
	       */
	      void sendInviteAction(String tid, long inviteId, boolean accept, int endpoint, String list) {
	            Map params = new HashMap<String,String>();
	            params.put("tid", tid);
	            if (endpoint != 2) {
	                params.put("status", accept ? "1" : "0");
	            } else {
	                // The key carries the decision, and the value is the list passed in.
	                params.put(accept ? "pass_list" : "reject_list", list);
	            }
	            // NextApplication.currentUser must be set, since its uid and token are read here
	            // and below.
	            params.put("uid", NextApplication.currentUser.getUid());
	            String method = "invitation";
	            switch (endpoint) {
	                case 0:
	                    method = "invitation";
	                    break;
	                case 1:
	                    method = "invite_manage";
	                    break;
	                case 2:
	                    method = "actmanage";
	                    break;
	            }
	            JSONObject request = NetRequest.getInstance().buildParams("activity", method, NextApplication.currentUser.getToken(), params);
	            // The list is not changed here; the callback updates or removes the row only when
	            // the server answers, using the same inviteId and tid.
	            NetRequest.getInstance().request(request, new InviteActionCallback(this, inviteId, accept, tid));
	        }

	        /**
	         * GONE removes each view from layout, unlike INVISIBLE which keeps its space.
	         */
	        private void hideViews(View... views) {
	            for (View view : views) {
	                view.setVisibility(View.GONE);
	            }
	        }

	        private void showViews(View... views) {
	            for (View view : views) {
	                view.setVisibility(View.VISIBLE);
	            }
	        }

	        /**
	         * Only types 3, 6 and 9 set the button labels; other types set just the detail text,
	         * and their buttons keep any old text from a recycled row but getView hides them
	         * through hasNoInviteButtons.
	         */
	        private void setInviteButtons(TextView acceptButton, TextView refuseButton, TextView detailText, int type) {
	            switch (type) {
	                case 3:
	                    refuseButton.setText(this.context.getString(R.string.msg_invite_refuse));
	                    acceptButton.setText(this.context.getString(R.string.msg_invite_accept));
	                    detailText.setText(this.context.getString(R.string.msg_invite_detail));
	                    return;
	                case 6:
	                    refuseButton.setText(this.context.getString(R.string.msg_invite_refuse));
	                    acceptButton.setText(this.context.getString(R.string.msg_invite_accept1));
	                    detailText.setText(this.context.getString(R.string.msg_invite_detail));
	                    return;
	                case 9:
	                    refuseButton.setText(this.context.getString(R.string.msg_invite_refuse1));
	                    acceptButton.setText(this.context.getString(R.string.msg_invite_accept2));
	                    detailText.setText(this.context.getString(R.string.msg_invite_detail));
	                    return;
	                default:
	                    detailText.setText(this.context.getString(R.string.msg_invite_details));
	                    return;
	            }
	        }

	        /**
	         * Values other than 0, 1, 2 and 100 become 0; 100 uses no_choice_guest and the rest
	         * index nearbyGuestTexts, e.g. guest 2 reads index 2 and guest 7 reads index 0.
	         */
	        private String getGuestLabel(int guest) {
	            switch (guest) {
	                case 0:
	                case 1:
	                case 2:
	                case 100:
	                    break;
	                default:
	                    guest = 0;
	                    break;
	            }
	            return guest == 100 ? this.context.getString(R.string.no_choice_guest) : this.nearbyGuestTexts[guest];
	        }

	        /**
	         * True for every type except 3, 6 and 9, the same three types that setInviteButtons
	         * gives labels.
	         */
	        private boolean hasNoInviteButtons(int type) {
	            boolean noButtons = true;
	            switch (type) {
	                case 3:
	                case 6:
	                case 9:
	                    noButtons = false;
	                    break;
	            }
	            return noButtons;
	        }

	        /**
	         * sort 1 to 4 maps to indices 0 to 3 and any other sort uses index 0, e.g. sort 3
	         * reads index 2 and sort 0 or 9 reads index 0; getResourceId gives 0 if that entry
	         * holds no resource.
	         */
	        private int getGuestIconResId(int sort) {
	            int index = sort - 1;
	            switch (index) {
	                case 0:
	                case 1:
	                case 2:
	                case 3:
	                    break;
	                default:
	                    index = 0;
	                    break;
	            }
	            return this.eventGuestIcons.getResourceId(index, 0);
	        }

	        @Override
	        public int getCount() {
	            // Unlike the other methods, this one guards a null list.
	            return this.items == null ? 0 : this.items.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return getItemAt(position);
	        }

	        @Override
	        public View getView(int position, View view, ViewGroup parent) {
	            EventInviteItemHolder holder;
	            final ChatMessage chatMessage = (ChatMessage) this.items.get(position);
	            // Views are looked up only for a new row; a recycled row reuses the holder stored
	            // as its tag.
	            if (view == null) {
	                holder = new EventInviteItemHolder();
	                view = View.inflate(this.context, R.layout.item_event_invite, null);
	                holder.acceptButton = (TextView) view.findViewById(R.id.item_event_invite_accept);
	                holder.addressText = (TextView) view.findViewById(R.id.item_event_invite_address);
	                holder.avatar = (ImageView) view.findViewById(R.id.item_event_invite_create_avatar);
	                holder.messageText = (TextView) view.findViewById(R.id.item_event_invite_msg);
	                holder.descText = (TextView) view.findViewById(R.id.item_event_invite_desc);
	                holder.guestText = (TextView) view.findViewById(R.id.item_event_invite_guest);
	                holder.createMsgText = (TextView) view.findViewById(R.id.item_event_invite_create_msg);
	                holder.refuseButton = (TextView) view.findViewById(R.id.item_event_invite_refuse);
	                holder.sortIcon = (ImageView) view.findViewById(R.id.item_event_invite_sort);
	                holder.timeText = (TextView) view.findViewById(R.id.item_event_invite_times);
	                holder.userAvatar = (ImageView) view.findViewById(R.id.item_event_invite_user_avatar);
	                holder.line1 = view.findViewById(R.id.line1);
	                holder.line2 = view.findViewById(R.id.line2);
	                view.setTag(holder);
	            } else {
	                holder = (EventInviteItemHolder) view.getTag();
	            }
	            holder.createMsgText.setText(chatMessage.getInviteMsg());
	            // Types 9 to 11 hide the sort icon, guest text and the time and address rows; all
	            // other types show them again, which matters because a recycled row may still have
	            // them hidden.
	            switch (chatMessage.getType()) {
	                case 9:
	                case 10:
	                case 11:
	                    holder.sortIcon.setVisibility(View.GONE);
	                    holder.guestText.setVisibility(View.GONE);
	                    view.findViewById(R.id.item_event_invite_times_linear).setVisibility(View.GONE);
	                    view.findViewById(R.id.item_event_invite_address_linear).setVisibility(View.GONE);
	                    break;
	                default:
	                    holder.sortIcon.setVisibility(View.VISIBLE);
	                    holder.guestText.setVisibility(View.VISIBLE);
	                    view.findViewById(R.id.item_event_invite_times_linear).setVisibility(View.VISIBLE);
	                    view.findViewById(R.id.item_event_invite_address_linear).setVisibility(View.VISIBLE);
	                    break;
	            }
	            String text = this.context.getString(R.string.no_choice_time_ddress);
	            // A time of 0 shows the no_choice_time_ddress text instead of a formatted time.
	            if (chatMessage.getTime() != 0) {
	                text = AppUtils.formatTime(chatMessage.getTime());
	            }
	            holder.timeText.setText(text);
	            text = this.context.getString(R.string.no_choice_time_ddress);
	            // The same fallback is used when the shop address is null or empty.
	            if (!TextUtils.isEmpty(chatMessage.getShopAddress())) {
	                text = chatMessage.getShopAddress();
	            }
	            holder.addressText.setText(text);
	            NextApplication.displayImage(holder.avatar, chatMessage.getAvatarUrl());
	            NextApplication.displayImage(holder.userAvatar, chatMessage.getAvatarUrl());
	            // The label from getGuestLabel fills the argument of the guest string.
	            holder.guestText.setText(this.context.getString(R.string.guest, new Object[]{getGuestLabel(chatMessage.getGuest())}));
	            // Outside types 9 to 11 the icon is shown; for 9 to 11 it stays hidden, since the
	            // branches below only change its image, except status 2 which hides it.
	            if (chatMessage.getType() < 9 || chatMessage.getType() > 11) {
	                holder.sortIcon.setVisibility(View.VISIBLE);
	            }
	            // The group flag wins over the invite status: status 1 shows custom_icon, status 2
	            // hides the icon, and any other status uses the icon picked by sort.
	            if (chatMessage.isGroup()) {
	                holder.sortIcon.setImageResource(R.drawable.group_icon);
	            } else if (chatMessage.getInviteStatus() == 1) {
	                holder.sortIcon.setImageResource(R.drawable.custom_icon);
	            } else if (chatMessage.getInviteStatus() == 2) {
	                holder.sortIcon.setVisibility(View.GONE);
	            } else {
	                holder.sortIcon.setImageResource(getGuestIconResId(chatMessage.getSort()));
	            }
	            // Built once and used as spannable text, or as a plain copy when status is 0.
	            final SpannableString inviteText = buildInviteText(chatMessage.getType(), chatMessage.getUid());
	            holder.messageText.setText(inviteText);
	            setInviteButtons(holder.acceptButton, holder.refuseButton, holder.descText, chatMessage.getType());
	            // Handled rows and types without buttons hide both buttons and divider lines, and
	            // the detail text becomes msg_invite_details, overriding what setInviteButtons
	            // set.
	            if (chatMessage.isHandled() || hasNoInviteButtons(chatMessage.getType())) {
	                hideViews(holder.line1, holder.line2, holder.acceptButton, holder.refuseButton);
	                holder.descText.setText(this.context.getString(R.string.msg_invite_details));
	            } else {
	                showViews(holder.line1, holder.line2, holder.acceptButton, holder.refuseButton);
	            }
	            // Status 0 grays all five texts; any other status uses title and index colours,
	            // with the message in red only for type 21.
	            if (chatMessage.getStatus() == 0) {
	                // toString drops any spans from the message text set above.
	                holder.messageText.setText(inviteText.toString());
	                holder.createMsgText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                holder.messageText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                holder.guestText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                holder.timeText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	                holder.addressText.setTextColor(this.context.getResources().getColor(R.color.gray_subtitlle));
	            } else {
	                holder.createMsgText.setTextColor(this.context.getResources().getColor(R.color.black_title));
	                holder.guestText.setTextColor(this.context.getResources().getColor(R.color.gray_letter_index));
	                holder.timeText.setTextColor(this.context.getResources().getColor(R.color.gray_letter_index));
	                holder.addressText.setTextColor(this.context.getResources().getColor(R.color.gray_letter_index));
	                if (chatMessage.getType() == 21) {
	                    holder.messageText.setTextColor(this.context.getResources().getColor(R.color.red));
	                } else {
	                    holder.messageText.setTextColor(this.context.getResources().getColor(R.color.black_title));
	                }
	            }
	            // New listeners are made on each bind so that each holds the ChatMessage now at
	            // this position, not the one the recycled row showed before.
	            holder.avatar.setOnClickListener(new InviteSenderClickListener(this, chatMessage));
	            holder.userAvatar.setOnClickListener(new InviteAvatarClickListener(this, chatMessage));
	            holder.descText.setOnClickListener(new InviteItemClickListener(this, chatMessage));
	            holder.acceptButton.setOnClickListener(new AcceptInviteClickListener(this, chatMessage));
	            holder.refuseButton.setOnClickListener(new RefuseInviteClickListener(this, chatMessage));
	            return view;
	        }
	}
