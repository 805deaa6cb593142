/*
 * Shows a one-item copy menu on a long press of a feed message.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.FeedItem;

class ContentLongClickListener2 implements View.OnLongClickListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;

    ContentLongClickListener2(HotDynamicAdapter adapter, FeedItem dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    public boolean onLongClick(View v) {
        // Sets the static suppressNextClick flag before showing the menu. Returning true marks the
        // long press as consumed.
        UrlLinkMovementMethod.suppressNextClick = true;
        AudioDialogView.showSingleItem(adapter.context, "拷贝", new CopyClickListener2(this, dynamic));
        return true;
    }
}
