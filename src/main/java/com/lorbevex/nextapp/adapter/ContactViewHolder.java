/*
 * Caches a contact row's avatar, nickname and container views so that reused rows skip
 * findViewById.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactViewHolder {
    ImageView avatar;
    TextView nickname;
    LinearLayout container;
}
