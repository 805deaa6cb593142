/*
 * Load-more on the recommended groups list requests the page after the fragment's initialPage
 * field, so if initialPage is 1 it asks for page 2.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.custom.LoadMoreListener;

class HomeGroupRecommendLoadMoreListener implements LoadMoreListener {

    final HomeGroupRecommendFragment fragment;

    HomeGroupRecommendLoadMoreListener(HomeGroupRecommendFragment homeGroupRecommendFragment) {
        fragment = homeGroupRecommendFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadRecommendGroups(fragment.initialPage + 1);
    }
}
