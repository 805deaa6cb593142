/*
 * Long-press handler for the commentListener route that asks for actions on a comment when the
 * current user wrote it or owns the post.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

class CommentItemLongClickListener implements View.OnLongClickListener {
	private final CommentInfo comment;
	private final UserInfo author;
	final CommentAdapter2 adapter;

	CommentItemLongClickListener(CommentAdapter2 commentAdapter, UserInfo author, CommentInfo comment) {
		adapter = commentAdapter;
		this.author = author;
		this.comment = comment;
	}

	@Override
	public boolean onLongClick(View v) {
		// Author or post owner (adapter.ownerId) may act; for anyone else nothing is called.
		if (author.getUid().equals(NextApplication.currentUser.getUid()) || adapter.ownerId.equals(NextApplication.currentUser.getUid())) {
			adapter.commentListener.onCommentAction(adapter.itemPosition, comment);
		}
		// The press is consumed in every case, so no ordinary click follows it.
		return true;
	}
}
