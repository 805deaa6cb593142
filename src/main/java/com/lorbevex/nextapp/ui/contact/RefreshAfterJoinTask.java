/*
 * Turns on the group list's refresh spinner, then reloads the groups. It runs 500 ms after a group
 * is created.
 */
package com.lorbevex.nextapp.ui.contact;

class RefreshAfterJoinTask implements Runnable {
    final DiscussGroupListCallback owner;

    RefreshAfterJoinTask(DiscussGroupListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshLayout.setRefreshing(true);
        owner.owner.loadGroups();
    }
}
