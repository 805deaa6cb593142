/*
 * Shows NearByPeopleUI's refresh spinner and loads page 1 with the screen's current gender filter.
 */
package com.lorbevex.nextapp.ui.nearby;

class NearByPeopleRefreshTask implements Runnable {

    final NearByPeopleUI owner;

    NearByPeopleRefreshTask(NearByPeopleUI owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refreshLayout.setRefreshing(true);
        owner.loadPage(1, owner.gender);
    }
}
