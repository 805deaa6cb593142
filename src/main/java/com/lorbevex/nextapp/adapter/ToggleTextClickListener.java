/*
 * Expands or collapses a feed message when its open/close toggle is tapped.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.FeedItem;

class ToggleTextClickListener implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;
    private final ViewHolder holder;

    ToggleTextClickListener(HotDynamicAdapter adapter, FeedItem dynamic, ViewHolder holder) {
        this.adapter = adapter;
        this.dynamic = dynamic;
        this.holder = holder;
    }

    /**
     * The state lives on the entry's hidden flag, not the view, so a recycled row restores it on
     * bind. When the flag is false, the text loses its line limit, the label turns to close and
     * the flag is set. When it is true, the text goes back to four lines with the open label.
     */
    public void onClick(View v) {
        if (!dynamic.isHidden()) {
            holder.subtitleText.setText(adapter.context.getResources().getString(R.string.text_close));
            holder.ageText.setMaxLines(Integer.MAX_VALUE);
            dynamic.setHidden(true);
            return;
        }
        holder.subtitleText.setText(adapter.context.getResources().getString(R.string.text_open));
        holder.ageText.setMaxLines(4);
        dynamic.setHidden(false);
    }
}
