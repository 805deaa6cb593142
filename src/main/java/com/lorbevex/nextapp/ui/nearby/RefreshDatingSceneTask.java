/*
 * Shows the refresh spinner and reloads shops from page 1 for the current category and categoryId,
 * with an empty keyword.
 */
package com.lorbevex.nextapp.ui.nearby;

class RefreshDatingSceneTask implements Runnable {
    final DatingSceneListUI ui;

    RefreshDatingSceneTask(DatingSceneListUI datingSceneListUI) {
        this.ui = datingSceneListUI;
    }

    @Override
    public void run() {
        this.ui.refreshLayout.setRefreshing(true);
        this.ui.loadShops(1, this.ui.category, this.ui.categoryId, "");
    }
}
