/*
 * Runnable that turns on the apply list's refresh spinner and then reloads its first page.
 */
package com.lorbevex.nextapp.ui.nearby;

class ApplyListAutoRefresh implements Runnable {

    final ShopActivityApplyListUI applyUi;

    ApplyListAutoRefresh(ShopActivityApplyListUI applyUi) {
        this.applyUi = applyUi;
    }

    public void run() {
        applyUi.refreshLayout.setRefreshing(true);
        applyUi.loadApplyList(1);
    }
}
