/*
 * Long-click callback taking list, view, position and id; returns a boolean.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

public interface OnItemLongClickListener {
	boolean onItemLongClick(CustomAdapterView list, View view, int position, long id);
}
