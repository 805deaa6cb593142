/*
 * Scrolls the HotDynamicDetailUI list to replyPosition; below Honeycomb it jumps there without an
 * offset.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class HotDynamicScrollTask implements Runnable {
	HotDynamicScrollTask(HotDynamicDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ui.listView.setSelection(ui.replyPosition);
		} else {
			// Top offset example: keyboardHeight 800, replyItemHeight 120 and 88dp converted to
			// 264px put the item top at 416px.
			ui.listView.smoothScrollToPositionFromTop(ui.replyPosition, ui.keyboardHeight - ui.replyItemHeight - AppUtils.dpToPx(ui, 88f));
		}
	}
	
	final HotDynamicDetailUI ui;
}
