/*
 * Scrolls the list to a position chosen by the caller, using a caller-given offset in place of the
 * stored row height. Below Honeycomb it only jumps to the row with setSelection.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class DynamicScrollToPositionRunnable implements Runnable {
	
	final DynamicListUI dynamicListUI;
	
	private final int position;
	
	/**
	 * offset is subtracted from keyboardHeight in the same way itemHeight is in the other scroll
	 * runnables.
	 */
	private final int offset;
	
	DynamicScrollToPositionRunnable(final DynamicListUI dynamicListUI, final int position, final int offset)
	{
		this.dynamicListUI = dynamicListUI;
		this.position = position;
		this.offset = offset;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			dynamicListUI.listView.setSelection(position);
		} else {
			// With keyboard 500, offset 100 and 40dp = 120 px at density 3, the row stops 280 px
			// from the top.
			dynamicListUI.listView.smoothScrollToPositionFromTop(position, dynamicListUI.keyboardHeight
							- offset - AppUtils.dpToPx(dynamicListUI, 40.0F));
		}
	}
}
