/*
 * Pull-to-refresh on the local activity list reloads page 1, which the callback treats as a reset
 * and clears the list.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class GroupActivityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final GroupActivityFragment fragment;

    GroupActivityRefreshListener(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadLocalActivities(1);
    }
}
