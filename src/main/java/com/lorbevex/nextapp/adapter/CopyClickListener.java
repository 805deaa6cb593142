/*
 * Copy action of the long-press dialog: puts the row's message on the clipboard and confirms with
 * a toast.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.Dynamic;

final class CopyClickListener implements View.OnClickListener {
	final ContentLongClickListener parentListener;
    private final Dynamic dynamic;

    CopyClickListener(ContentLongClickListener parentListener, Dynamic dynamic) {
		this.parentListener = parentListener;
        this.dynamic = dynamic;
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onClick(View v) {
        // Uses the deprecated android.text.ClipboardManager, which takes plain text through
        // setText; the context is the adapter's, reached through the parent long-click listener.
        ClipboardManager clipboard = (ClipboardManager)
				parentListener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The raw message is copied, not the smiley-replaced text shown in the row.
        clipboard.setText(dynamic.getMessage());
        ToastHelper.show(parentListener.adapter.context, parentListener.adapter.context.getString(R.string.copy_success));
    }

}
