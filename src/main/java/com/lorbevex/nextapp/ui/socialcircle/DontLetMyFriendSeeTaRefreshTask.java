package com.lorbevex.nextapp.ui.socialcircle;

/**
 * Shows the refresh spinner first, then reloads through owner.loadList.
 */
class DontLetMyFriendSeeTaRefreshTask implements Runnable {

    final DontLetMyFriendSeeTaUI owner;

    DontLetMyFriendSeeTaRefreshTask(DontLetMyFriendSeeTaUI owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(true);
        owner.loadList();

    }
}
