/*
 * Holds the child views of one chat event row; ChatEventAdapter2 fills them once at inflation and
 * reuses them through the row tag, hiding groupAvatar on every bind.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.custom.DiscussGroupImageView;

class EventViewHolder {
    
    ImageView avatar;
    ImageView eventIcon;
    TextView content;
    TextView times;
    TextView nickname;
    TextView unread;
    ImageView unreadIcon;
    DiscussGroupImageView groupAvatar;
}
