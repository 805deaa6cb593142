/*
 * Pull-to-refresh on the people list reloads page 1, and the success callback then clears
 * activityList before parsing.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.support.v4.widget.SwipeRefreshLayout;

class InviteListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NearbyInviteUI inviteUi;

    InviteListRefreshListener(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    @Override
    public void onRefresh() {
        inviteUi.loadPeople(1);
    }
}
