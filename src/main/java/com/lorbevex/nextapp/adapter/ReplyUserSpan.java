/*
 * Span for the replied-to name in a hot comment reply row; it keeps the inherited color and
 * ignores taps.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class ReplyUserSpan extends ColoredClickSpan {
	final HotCommentAdapter hotAdapter;

	ReplyUserSpan(HotCommentAdapter hotCommentAdapter) {
		super(hotCommentAdapter);
		hotAdapter = hotCommentAdapter;
	}

	@Override
	public void onClick(View widget) {
	}
}
