/*
 * Pull-to-refresh on the shop list reloads page 1, which the success callback treats as a full
 * replacement of shopList.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.support.v4.widget.SwipeRefreshLayout;

class InviteShopRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NearbyInviteUI inviteUi;

    InviteShopRefreshListener(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    @Override
    public void onRefresh() {
        inviteUi.loadShops(1);
    }
}
