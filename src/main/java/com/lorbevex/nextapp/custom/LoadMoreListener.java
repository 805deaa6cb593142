package com.lorbevex.nextapp.custom;

/**
 * Told by LoadMoreListView when the list has been scrolled to its footer while more can be loaded.
 */
public interface LoadMoreListener {

    void onLoadMore();
}
