/*
 * Caches the views of one item_msg_contact row so FriendRecommendAdapter can rebind a recycled row
 * without lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
    ImageView avatar;
    TextView content;
    TextView times;
    TextView nickname;
    TextView agreeButton;
}
