/*
 * Caches the views of one item_msg_contact row so ContactRequestAdapter2 can rebind a recycled
 * row.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RequestViewHolder {
    ImageView avatar;
    TextView content;
    TextView times;
    TextView nickname;
    TextView agreeButton;
}
