/*
 * Delayed task that shows the refresh spinner and reloads NearByPeopleUI from page 1 with the
 * gender value set when it runs.
 */
package com.lorbevex.nextapp.ui.nearby;

class NearByFilterRefreshRunnable implements Runnable {

    final NearByFilterSelectListener parent;

    NearByFilterRefreshRunnable(NearByFilterSelectListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.owner.refreshLayout.setRefreshing(true);
        parent.parent.owner.loadPage(1, parent.parent.owner.gender);
    }
}
