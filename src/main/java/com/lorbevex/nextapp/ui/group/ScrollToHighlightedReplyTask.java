/*
 * Scrolls the reply list to replyPosition. Before Honeycomb it jumps there. Later versions scroll
 * smoothly so the row sits keyboardHeight minus replyItemHeight minus 88 dp from the top.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToHighlightedReplyTask implements Runnable {

	final GroupSpaceDetailUI owner;

	ScrollToHighlightedReplyTask(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			owner.listView.setSelection(owner.replyPosition);
		} else {
			owner.listView
					.smoothScrollToPositionFromTop(
							owner.replyPosition,
							owner.keyboardHeight - owner.replyItemHeight
									- AppUtils.dpToPx(owner, 88.0F));
		}
	}
}
