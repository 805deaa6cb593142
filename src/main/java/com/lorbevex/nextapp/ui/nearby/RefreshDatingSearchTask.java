/*
 * Shows the refresh spinner and reloads page 1 of shops for the current category and categoryId,
 * filtered by the current keyword.
 */
package com.lorbevex.nextapp.ui.nearby;

class RefreshDatingSearchTask implements Runnable {
    final DatingSearchUI ui;

    RefreshDatingSearchTask(DatingSearchUI datingSearchUI) {
        this.ui = datingSearchUI;
    }

    @Override
    public void run() {
        this.ui.refreshLayout.setRefreshing(true);
        this.ui.loadShops(1, this.ui.category, this.ui.categoryId, this.ui.keyword);
    }
}
