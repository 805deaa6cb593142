/*
 * Pull-to-refresh on the nearby list requests page 1, which clears the list and rewrites the
 * cached first page.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class NearbyGroupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NearbyGroupSearchFragment fragment;

    NearbyGroupRefreshListener(NearbyGroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadNearbyPage(1);
    }
}
