/*
 * Shows MyMarkUI's refresh spinner and reloads page 1.
 */
package com.lorbevex.nextapp.ui.setting;

class MyMarkRefreshTask implements Runnable {
	MyMarkRefreshTask(MyMarkUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		ui.refreshLayout.setRefreshing(true);
		ui.loadPage(1);
	}
	
	final MyMarkUI ui;
}
