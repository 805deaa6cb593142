/*
 * Caches one image view and two text views for a row.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TextImageViewHolder {
	ImageView imageView;
	TextView firstTextView;
	TextView secondTextView;

}
