/*
 * Shows the swipe-refresh spinner, then asks HotDynamicDetailUI to reload its dynamic.
 */
package com.lorbevex.nextapp.ui.setting;

class HotDynamicRefreshTask implements Runnable {
	HotDynamicRefreshTask(HotDynamicDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		ui.swipeRefresh.setRefreshing(true);
		ui.refreshDynamic();
	}
	
	final HotDynamicDetailUI ui;
}
