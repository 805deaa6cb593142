/*
 * Runs the search for a tapped tag. It shows the search layout with its spinner, hides the tag
 * container and requests page 1, which NearbyGroupSecondListCallback treats as a fresh result
 * list.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

class NearbyGroupTabDelayedRefresh implements Runnable {
    final NearbyGroupTabClickListener tabClickListener;

    NearbyGroupTabDelayedRefresh(NearbyGroupTabClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public void run() {
        tabClickListener.fragment.searchLayout.setVisibility(View.VISIBLE);
        tabClickListener.fragment.searchLayout.setRefreshing(true);
        tabClickListener.fragment.tagContainer.setVisibility(View.GONE);
        tabClickListener.fragment.loadSearchPage(1);
    }
}
