/*
 * Caches a scene row's picture, name, average price, marquee address and groupon icon views.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnolor.custom.AlwaysMarqueeTextView;

class DatingSceneHolder {
    ImageView image;
    TextView name;
    TextView average;
    AlwaysMarqueeTextView address;
    ImageView tuanIcon = null;
}
