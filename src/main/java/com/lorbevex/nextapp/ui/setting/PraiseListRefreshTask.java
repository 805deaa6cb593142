/*
 * Shows PraiseListUI's refresh spinner and loads the praise list from page 1.
 */
package com.lorbevex.nextapp.ui.setting;

class PraiseListRefreshTask implements Runnable {
	PraiseListRefreshTask(PraiseListUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		ui.refreshLayout.setRefreshing(true);
		ui.loadPraiseList(1);
	}
	
	final PraiseListUI ui;
}
