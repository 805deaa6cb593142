/*
 * Toggles a row's message between 4 lines and all lines. The choice is stored in the item's locked
 * flag so getView restores it when the row is rebound.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.Dynamic;

final class ExpandClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;
    private final DynamicViewHolder holder;

    ExpandClickListener(DynamicAdapter adapter, Dynamic dynamic,
            DynamicViewHolder holder) {
        this.adapter = adapter;
        this.dynamic = dynamic;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Not locked means collapsed, so this expands and offers the close label; otherwise it
        // collapses to 4 lines and offers the open label.
        if (!dynamic.isLocked()) {
            holder.openCloseText.setText(adapter.context.getResources().getString(R.string.text_close));
            holder.msgText.setMaxLines(Integer.MAX_VALUE);
            dynamic.setLocked(true);
        } else {
            holder.openCloseText.setText(adapter.context.getResources().getString(R.string.text_open));
            holder.msgText.setMaxLines(4);
            dynamic.setLocked(false);
        }
    }

}
