package com.lorbevex.nextapp.ui.group;

class RefreshTask implements Runnable {
	final GroupSpaceDetailUI owner;

	RefreshTask(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Shows the refresh spinner before loadPost runs.
		owner.refreshLayout.setRefreshing(true);
		owner.loadPost();
	}
}
