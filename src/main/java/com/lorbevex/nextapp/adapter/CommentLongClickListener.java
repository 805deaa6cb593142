/*
 * Handles a long press on a comment row in DynamicListener mode. It calls onCommentAction only
 * when the current user wrote the comment or matches the adapter's ownerId.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

class CommentLongClickListener implements View.OnLongClickListener {
	private final UserInfo user;
	private final CommentInfo comment;
	final CommentAdapter adapter;

	CommentLongClickListener(CommentAdapter adapter, UserInfo user,
			CommentInfo comment) {
		this.adapter = adapter;
		this.user = user;
		this.comment = comment;
	}

	@Override
	public boolean onLongClick(View view) {
		if (user.getUid().equals(NextApplication.currentUser.getUid()) || adapter.ownerId.equals(NextApplication.currentUser.getUid())) {
			adapter.listener.onCommentAction(adapter.selectedPosition, comment);
		}
		// Returns true even when nothing happened, so the press is consumed and no click follows.
		return true;
	}
}
