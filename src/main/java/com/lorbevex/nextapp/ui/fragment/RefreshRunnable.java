/*
 * Shows the swipe-refresh indicator and then asks the fragment for dynamics with argument 1.
 */
package com.lorbevex.nextapp.ui.fragment;

class RefreshRunnable implements Runnable {
	final MainYueNiFragmentUI fragment;

	RefreshRunnable(MainYueNiFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The indicator is set before the request starts, so it shows while the request is
		// loading.
		fragment.swipeRefreshLayout.setRefreshing(true);
		fragment.requestDynamics(1);
	}
}
