/*
 * Action for the copy dialog: puts the post's message on the clipboard and shows a success toast,
 * reaching the context through the long-click listener's adapter.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.util.ToastHelper;

class CopyTextClickListener implements View.OnClickListener {
	private final FeedItem dynamic;
	final CopyLongClickListener longClickListener;

	CopyTextClickListener(CopyLongClickListener copyListener, FeedItem dynamic) {
		longClickListener = copyListener;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View view) {
		// android.text.ClipboardManager is the text-only clipboard API; setText replaces whatever
		// clip was there.
		ClipboardManager cmb = (ClipboardManager) longClickListener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(dynamic.getMessage());
		ToastHelper.show(longClickListener.adapter.context, longClickListener.adapter.context.getString(R.string.copy_success));
	}
}
