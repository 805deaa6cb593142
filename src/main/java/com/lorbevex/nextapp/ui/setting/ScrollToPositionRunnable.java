/*
 * Scrolls to a position given by the caller, with an offset that is also given by the caller. It
 * uses the same keyboard-based formula as ScrollToCommentRunnable.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToPositionRunnable implements Runnable {
	final DynamicDetailUI detailUI;
	private final int position;
	private final int offset;
	
	ScrollToPositionRunnable(DynamicDetailUI detailUI, int position, int offset) {
		this.detailUI = detailUI;
		this.position = position;
		this.offset = offset;
	}
	
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			detailUI.listView.setSelection(position);
		} else {
			// For example, a keyboardHeight of 600 and an offset of 100, with 88dp being 264 px at
			// density 3, place the item 236 px from the top.
			detailUI.listView.smoothScrollToPositionFromTop(position, detailUI.keyboardHeight - offset - AppUtils.dpToPx(detailUI, 88));
		}
	}
}
