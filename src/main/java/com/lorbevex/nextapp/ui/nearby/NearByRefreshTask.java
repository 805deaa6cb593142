/*
 * Shows LauncherNearByPeopleUI's refresh spinner and loads page 1 with the static genderFilter,
 * shared by all instances.
 */
package com.lorbevex.nextapp.ui.nearby;

class NearByRefreshTask implements Runnable {

    final LauncherNearByPeopleUI owner;

    NearByRefreshTask(LauncherNearByPeopleUI owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refreshLayout.setRefreshing(true);
        owner.loadPeople(1, LauncherNearByPeopleUI.genderFilter);
    }
}
