/*
 * Forwards a tap in one page of the smiley grid to an IntBoolCallback as a global index, page × 17
 * + position, and whether the cell is the delete key; for example, page 2, position 5 gives 39.
 */
package com.lorbevex.nextapp.util;

import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.callback.IntBoolCallback;

/**
 * 表情面板的OnItemClickListener
 * 
 */
class FaceItemClickListener implements AdapterView.OnItemClickListener {

	private final int page;

	private final IntBoolCallback listener;

	FaceItemClickListener(IntBoolCallback listener, int page) {
		this.listener = listener;
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null)
			// 每页17个表情，位置17为删除键
			listener.onToggle(page * 17 + position, position == 17);
	}
}
