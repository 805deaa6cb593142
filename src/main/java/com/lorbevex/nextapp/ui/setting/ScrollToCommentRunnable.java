/*
 * Scrolls the list to the selected comment so that it sits above the keyboard. Before Honeycomb it
 * jumps with setSelection; on later versions it scrolls smoothly to a computed offset.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToCommentRunnable implements Runnable {
	final DynamicDetailUI detailUI;
	
	ScrollToCommentRunnable(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}
	
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			detailUI.listView.setSelection(detailUI.selectedPosition);
		} else {
			// The offset is keyboardHeight minus the item height minus 88dp; for example, 800 -
			// 120 - 176 (88dp at density 2) gives 504 px from the top.
			detailUI.listView.smoothScrollToPositionFromTop(detailUI.selectedPosition, detailUI.keyboardHeight - detailUI.selectedItemHeight - AppUtils.dpToPx(detailUI, 88));
		}
	}
}
