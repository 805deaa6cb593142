/*
 * Caches the image and text views of one grid cell for DiscussGroupGridAdapter.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	
	ImageView image = null;
	TextView text = null;
}
