/*
 * Pull-to-refresh action for the recommended groups that turns the spinner on and then requests
 * page 1 again.
 */
package com.lorbevex.nextapp.ui.fragment;

class HomeGroupRefreshRunnable implements Runnable {

	final HomeGroupRecommendFragment fragment;

	HomeGroupRefreshRunnable(HomeGroupRecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// HomeGroupRecommendCallback switches the spinner off on both success and error.
		fragment.swipeRefresh.setRefreshing(true);
		fragment.loadRecommendGroups(1);
	}
}
