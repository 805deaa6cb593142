/*
 * Forwards a tap on a row's more button to the adapter's DynamicListener, with the button view and
 * the row position.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    private final DynamicViewHolder holder;
    private final int position;

    MoreClickListener(DynamicAdapter adapter, DynamicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // holder.moreImage is the view this listener is set on, so the callback receives the
        // tapped button.
        adapter.listener.onMoreClick(holder.moreImage, position);
    }

}
