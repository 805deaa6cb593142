/*
 * Reports a tap on a row's more button to the adapter callback. It passes that button as the
 * anchor view, together with the row position.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class MoreClickListener2 implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final DynamicViewHolder4 holder;
	private final int position;

	MoreClickListener2(DynamicAdapter2 adapter, DynamicViewHolder4 holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onMoreClick(holder.more, position);
	}
}
