/*
 * Forwards a tap on a row's comment footer to the adapter's DynamicListener as a reply for that
 * row.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

final class CommentFooterClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
    private final int position;

    CommentFooterClickListener(DynamicAdapter adapter, int position) {
		this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Badge and user are null, so the callback gets only the row position.
        adapter.listener.onCommentReply(position,null,null);
    }

}
