/*
 * Backs a list of chat event rows, turning each ChatMessage in the list into one row with the
 * sender's avatar, nickname, a summary text, time and unread state. The list can be replaced with
 * setItems or extended with addItem, and both then notify the view to rebind. getView reuses
 * recycled rows through an EventViewHolder stored as the row tag, and it calls getEventText to
 * turn the message type into the summary, falling back to the message content. Rows are
 * positional: getItemId returns the index, and getEvent casts the raw list entry to ChatMessage.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.DiscussGroupImageView;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示各种提示事件
 */
public class ChatEventAdapter2 extends BaseAdapter {
    
    /**
     * Raw list of ChatMessage entries; getCount treats null as empty, while getView and getEvent
     * index it directly, so they are only called for positions below getCount.
     */
    private List items = null;
    private Context context = null;
    
    public ChatEventAdapter2(List items, Context context){
        this.items = items;
        this.context = context;
        if (items == null) {
            items = new ArrayList();
        }
    }
    
    public com.lorbevex.nextapp.model.ChatMessage getEvent(int position) {
        return (com.lorbevex.nextapp.model.ChatMessage) items.get(position);
    }
    
    @SuppressWarnings("rawtypes")
    public void setItems(List data) {
        // Stores the reference as given rather than a copy, so later changes to data appear after
        // the next notify.
        this.items = data;
        notifyDataSetChanged();
    }
    
    /**
     * Appends one event to the list shown and refreshes.
     */
    @SuppressWarnings("unchecked")
    public void addItem(com.lorbevex.nextapp.model.ChatMessage event) {
        // Creates a list on the first add when none is set, so an adapter built or reset with null
        // can still collect events.
        if (items == null) {
            items = new ArrayList();
        }
        items.add(event);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder eventViewHolder;
        com.lorbevex.nextapp.model.ChatMessage event  = (com.lorbevex.nextapp.model.ChatMessage) items.get(position);
        
        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            
            eventViewHolder = new EventViewHolder();
            convertView = View.inflate(context, R.layout.item_msg_evnet, null);
            eventViewHolder.avatar = (ImageView)convertView.findViewById(R.id.item_avatar);
            eventViewHolder.eventIcon = (ImageView)convertView.findViewById(R.id.item_msg_event_listener);
            eventViewHolder.content = (TextView)convertView.findViewById(R.id.item_content);
            eventViewHolder.times = (TextView)convertView.findViewById(R.id.item_times);
            eventViewHolder.nickname = (TextView)convertView.findViewById(R.id.item_nickname);
            eventViewHolder.unread = (TextView)convertView.findViewById(R.id.item_unread);
            eventViewHolder.unreadIcon = (ImageView)convertView.findViewById(R.id.item_unread_icon);
            eventViewHolder.groupAvatar = (DiscussGroupImageView)convertView.findViewById(R.id.group_avatar);
            convertView.setTag(eventViewHolder);
        }else{
            eventViewHolder = (EventViewHolder) convertView.getTag();
        }
        
        String fromNickname = event.getUserName();
        String content = event.getContent();
        String avatarPath = event.getAvatarUrl();
        
        // Each visibility is set on every bind because a recycled row may still show the state of
        // a different event, for example a masked one.
        eventViewHolder.groupAvatar.setVisibility(View.GONE);
        eventViewHolder.avatar.setVisibility(View.VISIBLE);
        content = getEventText(event, content);
        NextApplication.displayImage(eventViewHolder.avatar, avatarPath);
        eventViewHolder.nickname.setText(fromNickname);
        eventViewHolder.content.setText(content);
        AppUtils.setTimeText(context, eventViewHolder.times, event.getTime());
        AppUtils.setCountText(eventViewHolder.unread, event.getUnreadCount());
        eventViewHolder.unreadIcon.setVisibility(View.GONE);
        eventViewHolder.eventIcon.setVisibility(View.GONE);
        // For an unmasked event the numeric count shows only when it is above zero.
        eventViewHolder.unread.setVisibility(event.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // A masked event shows the event icon instead of the count: with 3 unread the count view
        // is hidden and the unread icon appears, and with 0 unread neither shows.
        if (event.isMasked()) {
            eventViewHolder.eventIcon.setVisibility(View.VISIBLE);
            eventViewHolder.unread.setVisibility(View.GONE);
            if (event.getUnreadCount() > 0) {
                eventViewHolder.unreadIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
    
    /**
     * Chooses the summary by message type: each listed type uses a fixed string resource, types 7
     * to 9 and 100 to 102 also format the sender's user name into their string, and any other type
     * keeps the passed content unchanged.
     */
    private String getEventText(com.lorbevex.nextapp.model.ChatMessage event, String content) {
        String text = content;
        switch (event.getType()) {
        case 1:
            text = context.getString(R.string.event_show_image);
            break;
        case 2:
            text = context.getString(R.string.event_show_audio);
            break;
        case 3:
            text = context.getString(R.string.event_show_gif);
            break;
        case 4:
            text = context.getString(R.string.event_show_location);
            break;
        case 5:
            text = context.getString(R.string.event_show_shop);
            break;
        case 6:
            text = context.getString(R.string.event_show_card);
            break;
        case 7:
            text = context.getString(R.string.event_show_dating_sos_ing, event.getUserName());
            break;
        case 8:
            text = context.getString(R.string.event_show_dating_sos_accept, event.getUserName());
            break;
        case 9:
            text = context.getString(R.string.event_show_dating_sos_failure, event.getUserName());
            break;
        case 15:
            text = context.getString(R.string.discuss_group_dismiss);
            break;
        case 100:
            text = context.getResources().getString(R.string.msg_event_invite_msg6, event.getUserName());
            break;
        case 101:
            text = context.getResources().getString(R.string.msg_event_invite_msg7, event.getUserName());
            break;
        case 102:
            text = context.getResources().getString(R.string.msg_event_invite_msg8, event.getUserName());
            break;
        default:
            break;
        }
        return text;
    }
}
