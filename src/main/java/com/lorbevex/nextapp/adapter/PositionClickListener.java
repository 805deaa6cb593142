/*
 * Handles a row tap in CommentActionListener mode, using the row index captured at bind time. The
 * current user's own comment reports onItemLongClick, the same callback a permitted long press
 * gives. Other comments report onItemClick.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.UserInfo;

class PositionClickListener implements View.OnClickListener {
	private final UserInfo user;
	private final int position;
	final CommentAdapter adapter;

	PositionClickListener(CommentAdapter adapter, UserInfo user, int pos) {
		this.adapter = adapter;
		this.user = user;
		this.position = pos;
	}

	@Override
	public void onClick(View view) {
		if (user.getUid().equals(NextApplication.currentUser.getUid())) {
			adapter.actionCallback.onItemLongClick(position);
		} else {
			adapter.actionCallback.onItemClick(position);
		}
	}
}
