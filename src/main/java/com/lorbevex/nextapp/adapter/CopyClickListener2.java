/*
 * Copies a feed message to the clipboard from the long-press menu and confirms with a toast.
 */
package com.lorbevex.nextapp.adapter;

import android.text.ClipboardManager;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.FeedItem;

class CopyClickListener2 implements View.OnClickListener {
    final ContentLongClickListener2 parent;
    private final FeedItem dynamic;

    CopyClickListener2(ContentLongClickListener2 parent, FeedItem dynamic) {
        this.parent = parent;
        this.dynamic = dynamic;
    }

    /**
     * Reaches the context through the long-press listener's adapter, fetches the text
     * ClipboardManager by the "clipboard" service name and gives it the raw message.
     */
    public void onClick(View v) {
        ((ClipboardManager) parent.adapter.context.getSystemService("clipboard")).setText(dynamic.getMessage());
        ToastHelper.show(parent.adapter.context, parent.adapter.context.getString(R.string.copy_success));
    }
}
