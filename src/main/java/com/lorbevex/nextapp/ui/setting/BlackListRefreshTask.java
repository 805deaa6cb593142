/*
 * Turns on the swipe-refresh indicator, then calls requestBlackList(1) on BlackListUI.
 */
package com.lorbevex.nextapp.ui.setting;

class BlackListRefreshTask implements Runnable {

    final BlackListUI ui;

    BlackListRefreshTask(BlackListUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.swipeRefresh.setRefreshing(true);
        ui.requestBlackList(1);
    }
}
