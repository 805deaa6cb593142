/*
 * Load-more on the nearby list requests the page after nearbyRefreshPage, the last page the
 * callback recorded, so page 3 follows page 2.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.custom.LoadMoreListener;

class NearbyGroupLoadMoreListener implements LoadMoreListener {

    final NearbyGroupSearchFragment fragment;

    NearbyGroupLoadMoreListener(NearbyGroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNearbyPage(fragment.nearbyRefreshPage + 1);
    }
}
