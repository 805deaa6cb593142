/*
 * Runnable that shows the people list's refresh spinner and loads page 1 through loadPeople.
 */
package com.lorbevex.nextapp.ui.nearby;

class InviteListAutoRefresh implements Runnable {

    final NearbyInviteUI inviteUi;

    InviteListAutoRefresh(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    public void run() {
        inviteUi.peopleRefreshLayout.setRefreshing(true);
        inviteUi.loadPeople(1);
    }
}
