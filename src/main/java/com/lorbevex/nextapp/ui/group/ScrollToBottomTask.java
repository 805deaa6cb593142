/*
 * Smoothly scrolls the selection strip horizontally to child count times 50 dp, so 4 avatars gives
 * 200 dp.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToBottomTask implements Runnable {
	final GroupMemberListUI owner;

	ScrollToBottomTask(GroupMemberListUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.selectScrollView.smoothScrollTo(
				owner.selectContent.getChildCount() * AppUtils.dpToPx(owner, 50.0F),
				0);
	}
}
