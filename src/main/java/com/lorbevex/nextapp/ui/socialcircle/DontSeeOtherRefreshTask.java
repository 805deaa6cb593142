package com.lorbevex.nextapp.ui.socialcircle;

/**
 * Turns the owner's refresh indicator on, then calls its loadList.
 */
class DontSeeOtherRefreshTask implements Runnable {

	final DontSeeOtherUI owner;

	DontSeeOtherRefreshTask(DontSeeOtherUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshLayout.setRefreshing(true);
		owner.loadList();
    }

}
