/*
 * Caches the group name view of one recycled row.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.TextView;

class MoveGroupViewHolder {
	
	TextView nameView = null;

}
