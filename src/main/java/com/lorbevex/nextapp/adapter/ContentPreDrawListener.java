/*
 * Measures a row's message once, just before it is drawn, to decide whether the expand/collapse
 * toggle is needed.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorbevex.nextapp.model.Dynamic;

final class ContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;
    private final DynamicViewHolder holder;

    ContentPreDrawListener(DynamicAdapter adapter, Dynamic dynamic, DynamicViewHolder holder) {
        this.adapter = adapter;
        this.dynamic = dynamic;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        // The praised flag acts here as a measured-once marker. The first pre-draw of a message
        // over 4 lines sets pinned and shows the toggle, and getView later restores the toggle
        // from both flags.
        if (!dynamic.isPraised()) {
            if (holder.msgText.getLineCount() > 4) {
                dynamic.setPinned(true);
                holder.openCloseText.setVisibility(View.VISIBLE);
            }
            dynamic.setPraised(true);
        }
        return true;
    }

}
