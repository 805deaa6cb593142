/*
 * Plain field bag for a row's avatar, content, time, nickname, agree layout, agree and unagree
 * texts and reason view; it has no logic of its own.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EventInviteViewHolder2 {
    ImageView avatar;
    TextView contentView;
    TextView timeView;
    TextView nicknameView;
    LinearLayout agreeLayout;
    TextView agreeView;
    TextView unagreeView;
    TextView reasonView;
}
