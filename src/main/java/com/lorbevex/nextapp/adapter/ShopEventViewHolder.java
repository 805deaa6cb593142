/*
 * Caches a deal row's picture, intro, both price views and the purchase count.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopEventViewHolder {
    ImageView image;
    TextView content;
    TextView regularPrice;
    TextView price;
    TextView count;
}
