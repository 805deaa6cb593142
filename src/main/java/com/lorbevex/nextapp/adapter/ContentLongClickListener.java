/*
 * A long press on a row's message text shows a one-item dialog; its item copies the message
 * through CopyClickListener.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.Dynamic;

final class ContentLongClickListener implements View.OnLongClickListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;

    ContentLongClickListener(DynamicAdapter adapter, Dynamic dynamic) {
		this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public boolean onLongClick(View v) {
        UrlLinkMovementMethod.suppressNextClick = true;
		AudioDialogView.showSingleItem(adapter.context, "拷贝", new CopyClickListener(this, dynamic));
        // Returning true consumes the long press, so the view does not also run its click
        // listener.
        return true;
    }

}
