/*
 * Runnable that shows the shop list's refresh spinner and loads the first shop page through
 * loadShops.
 */
package com.lorbevex.nextapp.ui.nearby;

class InviteShopAutoRefresh implements Runnable {

    final NearbyInviteUI inviteUi;

    InviteShopAutoRefresh(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    public void run() {
        inviteUi.shopRefreshLayout.setRefreshing(true);
        inviteUi.loadShops(1);
    }
}
