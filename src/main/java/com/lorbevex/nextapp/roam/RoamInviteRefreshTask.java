/*
 * Runnable that turns on the invite list's refresh spinner and reloads its first page.
 */
package com.lorbevex.nextapp.roam;

class RoamInviteRefreshTask implements Runnable {
	final RoamInviteListFragment fragment;
	
	RoamInviteRefreshTask(RoamInviteListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.loadPage(1);
	}

}
