/*
 * Caches the invite cell's views; getView switches between the avatar and the total panel and
 * keeps addImage hidden in both cases.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EventInviteViewHolder3 {
    ImageView avatar;
    LinearLayout lastLinear;
    TextView countText;
    RelativeLayout background;
    ImageView addImage = null;
}
