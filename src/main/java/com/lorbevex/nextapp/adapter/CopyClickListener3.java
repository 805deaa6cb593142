/*
 * Copies a feed item's message text to the system clipboard when the copy choice of the long-press
 * dialog is picked, then shows a success toast. The context comes from the parent long-click
 * listener's adapter.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.FeedItem;

class CopyClickListener3 implements View.OnClickListener {
	final TextLongClickListener parent;
	private final FeedItem dynamic;

	CopyClickListener3(TextLongClickListener parent, FeedItem dynamic) {
		this.parent = parent;
		this.dynamic = dynamic;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		ClipboardManager cmb = (ClipboardManager) parent.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(dynamic.getMessage());
		ToastHelper.show(parent.adapter.context, parent.adapter.context.getString(R.string.copy_success));
	}
}
