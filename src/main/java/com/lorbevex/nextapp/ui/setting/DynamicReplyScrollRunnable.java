/*
 * Scrolls the list so the selected row sits above the keyboard, using selectedPosition,
 * keyboardHeight and itemHeight that the reply menu listener left on the list screen. Below
 * Honeycomb it jumps to the row with setSelection instead.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class DynamicReplyScrollRunnable implements Runnable {
	
	final DynamicReplyMenuListener parent;
	
	DynamicReplyScrollRunnable(final DynamicReplyMenuListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			parent.dynamicListUI.listView.setSelection(parent.dynamicListUI.selectedPosition);
		} else {
			// Offset from the top equals keyboardHeight minus itemHeight minus 40dp in pixels: 600
			// - 200 - 80 at density 2 gives 320.
			parent.dynamicListUI.listView.smoothScrollToPositionFromTop(
					parent.dynamicListUI.selectedPosition, parent.dynamicListUI.keyboardHeight
							- parent.dynamicListUI.itemHeight - AppUtils.dpToPx(parent.dynamicListUI, 40.0F));
		}
	}
}
