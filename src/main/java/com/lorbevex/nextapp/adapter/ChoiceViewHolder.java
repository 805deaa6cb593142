/*
 * Caches a choice row's title and checkbox views for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChoiceViewHolder
{
	TextView	title	= null;
	ImageView	checkBox	= null;
}
