/*
 * Caches one grid cell's image, label and delete-badge views, so recycled cells skip repeated view
 * lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DiscussGridViewHolder
{
	ImageView imageView = null;
	LinearLayout deleteLayout = null;
	TextView textView = null;
}
