package com.lorbevex.nextapp.ui.nearby;

/**
 * Turns on the refresh spinner, then calls loadSubcategories to reload.
 */
class RefreshDatingSceneSecondTask implements Runnable {
    final DatingSceneSecondUI ui;

    RefreshDatingSceneSecondTask(DatingSceneSecondUI datingSceneSecondUI) {
        this.ui = datingSceneSecondUI;
    }

    @Override
    public void run() {
        this.ui.refreshLayout.setRefreshing(true);
        this.ui.loadSubcategories();
    }
}
