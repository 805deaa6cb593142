package com.lorbevex.nextapp.ui.nearby;

class InviteListRefresher implements Runnable {

    final InviteLoadCallback callback;

    InviteListRefresher(InviteLoadCallback inviteloadcallback) {
        callback = inviteloadcallback;
    }

    /**
     * Shows the spinner first, then reloads the invite list from page 1.
     */
    public void run() {
        callback.owner.refreshLayout.setRefreshing(true);
        callback.owner.loadInvites(1);
    }
}
