/*
 * Checks, just before a row draws, whether a feed item's message runs past four lines and so needs
 * the expand toggle. The result is kept on the item: pinned marks it as measured and locked marks
 * it as long.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorbevex.nextapp.model.FeedItem;

class ExpandCheckPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;
	private final DynamicViewHolder4 holder;

	ExpandCheckPreDrawListener(DynamicAdapter2 adapter, FeedItem dynamic, DynamicViewHolder4 holder) {
		this.adapter = adapter;
		this.dynamic = dynamic;
		this.holder = holder;
	}

	@Override
	public boolean onPreDraw() {
		// measure once whether the message needs the expand toggle
		if (!dynamic.isPinned()) {
			int nLine = holder.msg.getLineCount();
			if (nLine > 4) {
				dynamic.setLocked(true);
				holder.openOrClose.setVisibility(View.VISIBLE);
			}
			dynamic.setPinned(true);
		}
		// Returning true lets the current draw pass go ahead.
		return true;
	}
}
