/*
 * Hold callback taking list, view, position and id; returns a boolean.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

public interface OnItemHoldListener {
	boolean onItemHold(CustomAdapterView list, View view, int position, long id);
}
