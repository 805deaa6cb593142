/*
 * Caches an item's avatar, name, age, distance, time, signature and check box views so recycled
 * rows skip lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class NearbyCheckHolder{
	ImageView avatar = null;
    TextView nameView = null;
    TextView ageView = null;
    TextView distanceView  = null;
    TextView timeView = null;
    TextView sightView = null;
    CheckBox checkBox = null;
}
