/*
 * Shows the local list's refresh spinner and then requests page 1 of local activities, so the
 * first load looks like a pull-to-refresh.
 */
package com.lorbevex.nextapp.ui.fragment;

class GroupActivityInitialRefresh implements Runnable {

    final GroupActivityFragment fragment;

    GroupActivityInitialRefresh(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.localSwipeRefresh.setRefreshing(true);
        fragment.loadLocalActivities(1);
    }
}
