/*
 * Span for the author name in a plain hot comment row; it keeps the inherited color and ignores
 * taps.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class CommentNameSpan extends ColoredClickSpan {
	final HotCommentAdapter hotAdapter;

	CommentNameSpan(HotCommentAdapter hotCommentAdapter) {
		super(hotCommentAdapter);
		hotAdapter = hotCommentAdapter;
	}

	@Override
	public void onClick(View widget) {
	}
}
