/*
 * Caches the child views of one feed row, kept in the row's tag, so a recycled row is rebound
 * without repeated view lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DynamicViewHolder3 {	
	ImageView headerImage = null;
	TextView nameText = null;
	TextView timeText = null;
	TextView msgText = null;
	ImageView singleImage = null;
	GridView imageGrid = null;
	LinearLayout linkLayout = null;
	ImageView linkImage = null;
	TextView linkTitle = null;
	TextView relationText = null;

}
