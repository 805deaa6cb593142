/*
 * Click callback given the list, the clicked view, its position and id.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(CustomAdapterView list, View view, int position, long id);
}
