/*
 * Does the same as ScrollToCommentRunnable. It scrolls to selectedPosition, jumping before
 * Honeycomb and scrolling smoothly to a keyboard-based offset after.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToTopRunnable implements Runnable {
	final DynamicDetailUI detailUI;
	
	ScrollToTopRunnable(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}
	
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			detailUI.listView.setSelection(detailUI.selectedPosition);
		} else {
			// selectedPosition, keyboardHeight and selectedItemHeight are read when the runnable
			// runs, not when it was posted.
			detailUI.listView.smoothScrollToPositionFromTop(detailUI.selectedPosition,
							detailUI.keyboardHeight - detailUI.selectedItemHeight - AppUtils.dpToPx(detailUI, 88));
		}
	}
}
