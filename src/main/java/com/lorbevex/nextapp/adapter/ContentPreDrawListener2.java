/*
 * Measures a feed message once, just before it draws, to decide whether it needs an expand toggle.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorbevex.nextapp.model.FeedItem;

class ContentPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;
    private final ViewHolder holder;

    ContentPreDrawListener2(HotDynamicAdapter adapter, FeedItem dynamic, ViewHolder holder) {
        this.adapter = adapter;
        this.dynamic = dynamic;
        this.holder = holder;
    }

    public boolean onPreDraw() {
        // The pinned flag marks the entry as measured, so later passes do nothing. More than four
        // lines, for example six, sets locked and shows the toggle. Returning true lets drawing go
        // on.
        if (!dynamic.isPinned()) {
            if (holder.ageText.getLineCount() <= 4) {
                dynamic.setPinned(true);
                return true;
            }
            dynamic.setLocked(true);
            holder.subtitleText.setVisibility(View.VISIBLE);
            dynamic.setPinned(true);
        }
        return true;
    }
}
