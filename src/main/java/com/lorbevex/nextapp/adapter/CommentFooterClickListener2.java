/*
 * Sends a tap on a row's comment footer to the adapter callback's onReplyAction, with the row
 * position and a null reply type and user.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class CommentFooterClickListener2 implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final int position;

	CommentFooterClickListener2(DynamicAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onReplyAction(position, null, null);
	}
}
