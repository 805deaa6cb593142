/*
 * Shows the refresh indicator on DiscussGroupListUI, then starts loading its groups.
 */
package com.lorbevex.nextapp.ui.contact;

class DiscussGroupRefreshRunnable implements Runnable {
    private final DiscussGroupListUI ui;

    DiscussGroupRefreshRunnable(DiscussGroupListUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.refreshLayout.setRefreshing(true);
        ui.loadGroups();
    }
}
