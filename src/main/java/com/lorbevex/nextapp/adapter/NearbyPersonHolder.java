/*
 * Caches a row's avatar, name and age views for recycling.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NearbyPersonHolder {
	ImageView avatar = null;
	TextView nameView = null;
	TextView ageView = null;
}
