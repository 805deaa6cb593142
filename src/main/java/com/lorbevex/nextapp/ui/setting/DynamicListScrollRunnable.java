/*
 * Scrolls DynamicListUI's list so that the item at selectedPosition sits keyboardHeight minus
 * itemHeight minus 40dp below the top. Before Honeycomb, which lacks
 * smoothScrollToPositionFromTop, it jumps to the item with setSelection instead.
 */
package com.lorbevex.nextapp.ui.setting;

import android.annotation.SuppressLint;
import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class DynamicListScrollRunnable implements Runnable{
	
	final DynamicListUI listUI;
	
	DynamicListScrollRunnable(DynamicListUI ui){
		this.listUI = ui;
	}

	@SuppressLint("NewApi") 
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			listUI.listView.setSelection(listUI.selectedPosition);
		} else {
			listUI.listView.smoothScrollToPositionFromTop(
					listUI.selectedPosition, listUI.keyboardHeight-listUI.itemHeight-AppUtils.dpToPx(listUI, 40.0F));
		}
	}
	

}
