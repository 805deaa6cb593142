/*
 * Caches a comment row's name, text, time and rating views for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

class ShopCommentViewHolder {
    TextView nickname;
    TextView comment;
    TextView time;
    RatingBar ratingBar;
}
