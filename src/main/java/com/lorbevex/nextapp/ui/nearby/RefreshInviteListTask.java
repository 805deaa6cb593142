/*
 * Turns on the refresh spinner, then reloads the invite list from its first page through loadPage.
 */
package com.lorbevex.nextapp.ui.nearby;

class RefreshInviteListTask implements Runnable {
    final InviteListUI ui;

    RefreshInviteListTask(InviteListUI inviteListUI) {
        this.ui = inviteListUI;
    }

    @Override
    public void run() {
        this.ui.refreshLayout.setRefreshing(true);
        this.ui.loadPage(1);
    }
}
