package com.lorbevex.nextapp.ui.setting;

/**
 * Shows the refresh spinner, then calls refreshDynamic.
 */
class RefreshRunnable implements Runnable {
	final DynamicDetailUI detailUI;

	RefreshRunnable(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void run() {
		detailUI.refreshLayout.setRefreshing(true);
		detailUI.refreshDynamic();
	}
}
