/*
 * Scrolls the owner's list to the given row. Before Honeycomb it uses setSelection. Later versions
 * scroll smoothly, leaving the row keyboardHeight minus offset minus 88 dp from the list top.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToPositionTask implements Runnable {
	private final int row;
	private final int offset;
	final GroupSpaceDetailUI owner;

	ScrollToPositionTask(GroupSpaceDetailUI owner, int row, int offset) {
		this.owner = owner;
		this.row = row;
		this.offset = offset;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			owner.listView.setSelection(row);
		} else {
			owner.listView.smoothScrollToPositionFromTop(row,
					owner.keyboardHeight - offset
							- AppUtils.dpToPx(owner, 88.0F));
		}
	}
}
