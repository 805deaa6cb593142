/*
 * Pull-to-refresh on the recommended groups list always requests page 1 through
 * loadRecommendGroups.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeGroupRecommendRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HomeGroupRecommendFragment fragment;

    HomeGroupRecommendRefreshListener(HomeGroupRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecommendGroups(1);
    }
}
