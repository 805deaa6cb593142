/*
 * Row tap handler for the adapterListener route: on one's own comment it reports the row position
 * as removed, on another user's as selected.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.UserInfo;

class CommentPositionClickListener implements View.OnClickListener {
	private final int position;
	private final UserInfo author;
	final CommentAdapter2 adapter;

	CommentPositionClickListener(CommentAdapter2 commentAdapter, UserInfo author, int position) {
		adapter = commentAdapter;
		this.author = author;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (author.getUid().equals(NextApplication.currentUser.getUid())) {
			// The position was fixed when the row was bound, so it indexes the list as it was
			// then.
			adapter.adapterListener.onLabelRemoved(position);
		} else {
			adapter.adapterListener.onLabelSelected(position);
		}
	}
}
