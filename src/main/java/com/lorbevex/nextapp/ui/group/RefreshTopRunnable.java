/*
 * Shows the group space refresh spinner and reloads page 1 of posts when run.
 */
package com.lorbevex.nextapp.ui.group;

class RefreshTopRunnable implements Runnable {
	final GroupSpaceUI spaceUi;
	RefreshTopRunnable(GroupSpaceUI in) {
		spaceUi = in;
	}

	@Override
	public void run() {
		spaceUi.refreshLayout.setRefreshing(true);
		spaceUi.loadPosts(1);
	}
}
