/*
 * On a long press, offers the comment action through DynamicCallback when the comment is the
 * current user's or adapter.currentUserId matches the current user; the press is consumed in every
 * case.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.DiscussReply;

class CommentLongClickListener2 implements View.OnLongClickListener {

    private final DiscussReply comment;
    final CommentListAdapter adapter;

    CommentLongClickListener2(CommentListAdapter adapter, DiscussReply comment) {
        this.adapter = adapter;
        this.comment = comment;
	}

	@Override
	public boolean onLongClick(View view) {
		if (comment.getUid().equals(NextApplication.currentUser.getUid()) || adapter.currentUserId.equals(NextApplication.currentUser.getUid())) {
			adapter.listener.onCommentAction(adapter.sourceType,comment);
		}
		return true;
	}
}
