/*
 * Brings the row at replyPosition into view. It jumps on pre-Honeycomb devices and otherwise
 * scrolls smoothly to keyboardHeight less replyItemHeight less 88 dp from the top.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToSelectedReplyTask implements Runnable {

	final GroupSpaceDetailUI owner;

	ScrollToSelectedReplyTask(GroupSpaceDetailUI owner) {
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
