/*
 * Long-press handler for the adapterListener route that reports the row position as removed when
 * the current user wrote the comment or owns the post.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.UserInfo;

class CommentPositionLongClickListener implements View.OnLongClickListener {
	private final int position;
	private final UserInfo author;
	final CommentAdapter2 adapter;

	CommentPositionLongClickListener(CommentAdapter2 commentAdapter, UserInfo author, int position) {
		adapter = commentAdapter;
		this.author = author;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Same permission rule as the comment-based long press: author or post owner.
		if (author.getUid().equals(NextApplication.currentUser.getUid()) || adapter.ownerId.equals(NextApplication.currentUser.getUid())) {
			adapter.adapterListener.onLabelRemoved(position);
		}
		// Consumed even when nothing is reported, so no click follows.
		return true;
	}
}
