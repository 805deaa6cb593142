/*
 * Load-more on the my-activities list asks for the page after loadMorePage, the last one the
 * callback recorded, so page 2 follows page 1.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.custom.LoadMoreListener;

class GroupActivitySecondLoadMoreListener implements LoadMoreListener {

    final GroupActivityFragment fragment;

    GroupActivitySecondLoadMoreListener(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMyActivities(fragment.loadMorePage + 1);
    }
}
