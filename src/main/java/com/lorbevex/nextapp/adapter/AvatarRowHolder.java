/*
 * Caches a row's title, subtitle and avatar views for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AvatarRowHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView avatar;
}
