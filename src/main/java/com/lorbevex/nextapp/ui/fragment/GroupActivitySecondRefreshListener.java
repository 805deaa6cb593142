/*
 * Pull-to-refresh on the my-activities list reloads page 1, which makes GroupActivityListCallback
 * clear the list before refilling it.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class GroupActivitySecondRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final GroupActivityFragment fragment;

    GroupActivitySecondRefreshListener(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadMyActivities(1);
    }
}
