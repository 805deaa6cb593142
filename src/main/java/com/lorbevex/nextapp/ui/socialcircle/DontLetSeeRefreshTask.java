package com.lorbevex.nextapp.ui.socialcircle;

/**
 * Shows the refresh spinner first, then reloads through owner.loadList.
 */
class DontLetSeeRefreshTask implements Runnable {

    final DontLetSeeUI owner;

    DontLetSeeRefreshTask(DontLetSeeUI owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(true);
        owner.loadList();

    }
}
