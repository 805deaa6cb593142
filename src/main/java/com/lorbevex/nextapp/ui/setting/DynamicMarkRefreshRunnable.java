/*
 * Turns on DynamicMarkUI's refresh indicator, then reloads page 1 through loadPage.
 */
package com.lorbevex.nextapp.ui.setting;

class DynamicMarkRefreshRunnable implements Runnable{
	
	final DynamicMarkUI markUI;
	
	DynamicMarkRefreshRunnable(DynamicMarkUI ui){
		this.markUI = ui;
	}

	@Override
	public void run() {
		markUI.refreshLayout.setRefreshing(true);
		markUI.loadPage(1);
	}
	
}
