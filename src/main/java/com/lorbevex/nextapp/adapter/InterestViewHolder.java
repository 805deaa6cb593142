/*
 * Caches the interest label and the delete icon of one row.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InterestViewHolder {
	
	TextView interestView;
	ImageView deleteView;

}
