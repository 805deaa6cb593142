/*
 * Handles a row long press in CommentActionListener mode. It reports onItemLongClick with the
 * bound row index only when the current user wrote the comment or matches the adapter's ownerId.
 * It returns true either way, so the press is consumed.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.UserInfo;

class PositionLongClickListener implements View.OnLongClickListener {
	private final UserInfo user;
	private final int position;
	final CommentAdapter adapter;

	PositionLongClickListener(CommentAdapter adapter, UserInfo user, int pos) {
		this.adapter = adapter;
		this.user = user;
		this.position = pos;
	}

	@Override
	public boolean onLongClick(View view) {
		if (user.getUid().equals(NextApplication.currentUser.getUid()) || adapter.ownerId.equals(NextApplication.currentUser.getUid())) {
			adapter.actionCallback.onItemLongClick(position);
		}
		return true;
	}
}
