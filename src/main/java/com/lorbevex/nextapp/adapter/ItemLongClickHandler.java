/*
 * Forwards a long press on a feed row to the adapter's OnItemLongPressListener with the position
 * captured at bind time; with none registered nothing happens.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class ItemLongClickHandler implements android.view.View.OnLongClickListener {
    final DynamicFeedAdapter adapter;
    private final int position;

    ItemLongClickHandler(DynamicFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongPress(position);
        }
        // Returning false tells the view the long press was not consumed.
        return false;
    }
}
