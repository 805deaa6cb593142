/*
 * Holds a title, a subtitle and an image view so a row can be rebound without lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TitleImageViewHolder {
    TextView title = null;
    TextView subtitle = null;
    ImageView image = null;
}
