/*
 * Loads the page after shopLoadedPage. Only InviteShopRequestCallback.onSuccess advances that
 * value, so a failed page is requested again.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.custom.LoadMoreListener;

class InviteShopLoadMoreListener implements LoadMoreListener {

    final NearbyInviteUI inviteUi;

    InviteShopLoadMoreListener(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    @Override
    public void onLoadMore() {
        inviteUi.loadShops(inviteUi.shopLoadedPage + 1);
    }
}
