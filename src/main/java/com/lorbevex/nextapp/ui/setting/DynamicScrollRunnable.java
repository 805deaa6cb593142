/*
 * Scrolls the list so the selected row sits above the keyboard, reading selectedPosition,
 * keyboardHeight and itemHeight straight from DynamicListUI. Below Honeycomb it jumps to the row
 * with setSelection.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class DynamicScrollRunnable implements Runnable {
	
	final DynamicListUI dynamicListUI;
	
	DynamicScrollRunnable(final DynamicListUI dynamicListUI)
	{
		this.dynamicListUI = dynamicListUI;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			dynamicListUI.listView.setSelection(dynamicListUI.selectedPosition);
		} else {
			// With keyboard 700, item 150 and 40dp = 60 px at density 1.5, the row stops 490 px
			// from the top.
			dynamicListUI.listView.smoothScrollToPositionFromTop(dynamicListUI.selectedPosition,
					dynamicListUI.keyboardHeight - dynamicListUI.itemHeight
							- AppUtils.dpToPx(dynamicListUI, 40.0F));
		}
	}
}
