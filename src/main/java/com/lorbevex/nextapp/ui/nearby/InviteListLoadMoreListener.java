/*
 * Requests the page after currentPage. Only InviteListRequestCallback.onSuccess advances
 * currentPage, so after a failed load the same page is requested again.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.custom.LoadMoreListener;

class InviteListLoadMoreListener implements LoadMoreListener {

    final NearbyInviteUI inviteUi;

    InviteListLoadMoreListener(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    @Override
    public void onLoadMore() {
        inviteUi.loadPeople(inviteUi.currentPage + 1);
    }
}
