/*
 * Shows the nearby list's refresh spinner and loads page 1 of nearby groups, as a pull-to-refresh
 * would.
 */
package com.lorbevex.nextapp.ui.fragment;

class NearbyGroupAutoRefresher implements Runnable {

    final NearbyGroupSearchFragment fragment;

    NearbyGroupAutoRefresher(NearbyGroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadNearbyPage(1);
    }
}
