/*
 * Load-more on the local activity list requests the page after refreshPage, the last page the
 * callback stored, so after page 2 it asks for page 3.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.custom.LoadMoreListener;

class GroupActivityLoadMoreListener implements LoadMoreListener {

    final GroupActivityFragment fragment;

    GroupActivityLoadMoreListener(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadLocalActivities(fragment.refreshPage + 1);
    }
}
