/*
 * Scrolls HotDynamicDetailUI's list so that replyPosition sits keyboardHeight minus
 * replyItemHeight minus 88dp below the top. Before Honeycomb, which lacks
 * smoothScrollToPositionFromTop, it jumps there with setSelection.
 */
package com.lorbevex.nextapp.ui.setting;

import android.annotation.SuppressLint;
import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class HotDynamicScrollRunnable implements Runnable{
	
	final HotDynamicDetailUI detailUI;
	
	HotDynamicScrollRunnable(HotDynamicDetailUI ui){
		this.detailUI = ui;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			detailUI.listView.setSelection(detailUI.replyPosition);
		} else {
			detailUI.listView.smoothScrollToPositionFromTop(
					detailUI.replyPosition, detailUI.keyboardHeight
							- detailUI.replyItemHeight - AppUtils.dpToPx(detailUI, 88.0F));
		}
	}

}
