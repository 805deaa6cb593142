/*
 * Caches the avatar and name views of one group row, so recycled rows skip view lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupSimpleViewHolder {
	ImageView avatar = null;
	TextView name = null;
}
