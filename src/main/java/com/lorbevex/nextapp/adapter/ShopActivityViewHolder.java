/*
 * Caches a shop activity card's container, title and image; the container is sized once when the
 * row is inflated.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShopActivityViewHolder {
    ImageView image = null;
    TextView title = null;
    RelativeLayout container = null;
}
