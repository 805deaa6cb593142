/*
 * Runnable that turns on the refresh spinner of the callback's UI and then loads its first page.
 */
package com.lorbevex.nextapp.ui.nearby;

class InviteListRefresher implements Runnable {

    final InviteLoadCallback callback;

    InviteListRefresher(InviteLoadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.ui.refreshLayout.setRefreshing(true);
        callback.ui.loadPage(1);
    }
}
