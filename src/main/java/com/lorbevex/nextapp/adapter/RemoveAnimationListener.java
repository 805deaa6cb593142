/*
 * Finishes the slide-out begun for a selected feed row: when the animation ends the item leaves
 * the adapter's items and selectedItems and the list is redrawn.
 */
package com.lorbevex.nextapp.adapter;

import android.view.animation.Animation;

import com.lorbevex.nextapp.model.FeedItem;

class RemoveAnimationListener implements Animation.AnimationListener {
    final DynamicFeedAdapter adapter;
    private final FeedItem item;

    RemoveAnimationListener(DynamicFeedAdapter adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal waits for the end of the animation so the row stays visible while it slides
        // away.
        adapter.items.remove(item);
        adapter.selectedItems.remove(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
