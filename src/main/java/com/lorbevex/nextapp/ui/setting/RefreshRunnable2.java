/*
 * Shows the refresh spinner, then calls loadActivities with 1 on the shop-scan screen.
 */
package com.lorbevex.nextapp.ui.setting;

class RefreshRunnable2 implements Runnable
{
	final ScanMoreShopUI activity;

	RefreshRunnable2(ScanMoreShopUI ui)
	{
		this.activity = ui;
	}

	@Override
	public void run()
	{
		this.activity.refreshLayout.setRefreshing(true);
		this.activity.loadActivities(1);
	}
}
