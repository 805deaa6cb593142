package com.lorbevex.nextapp.ui.fragment;

/**
 * Reloads the first page of MainRecommendedFragmentUI with the current gender filter, showing the
 * refresh indicator while it loads (the counterpart of RefreshRunnable on the home tab).
 */
class RecommendedRefreshRunnable implements Runnable {
	final MainRecommendedFragmentUI fragment;

	RecommendedRefreshRunnable(MainRecommendedFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.swipeLayout.setRefreshing(true);
		fragment.loadPage(1, fragment.gender);
	}
}
