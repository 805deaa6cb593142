/*
 * Posted after a filter choice: turns on the refresh spinner and loads page 1 with the static
 * genderFilter as it stands when the task runs.
 */
package com.lorbevex.nextapp.ui.nearby;

class SexFilterRefreshRunnable implements Runnable {

    final SexFilterSelectListener parent;

    SexFilterRefreshRunnable(SexFilterSelectListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.owner.refreshLayout.setRefreshing(true);
        parent.parent.owner.loadPeople(1, LauncherNearByPeopleUI.genderFilter);
    }
}
