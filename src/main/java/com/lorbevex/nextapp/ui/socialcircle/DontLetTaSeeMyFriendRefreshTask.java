package com.lorbevex.nextapp.ui.socialcircle;

/**
 * Turns the owner's refresh indicator on, then calls its loadList.
 */
class DontLetTaSeeMyFriendRefreshTask implements Runnable {

	final DontLetTaSeeMyFriendUI owner;

	DontLetTaSeeMyFriendRefreshTask(DontLetTaSeeMyFriendUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshLayout.setRefreshing(true);
		owner.loadList();
    }

}
