/*
 * Row tap handler for the commentListener route: tapping one's own comment asks for actions on it,
 * tapping someone else's starts a reply to that author under the comment's discuss id.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

class CommentItemClickListener implements View.OnClickListener {
	private final CommentInfo comment;
	private final UserInfo author;
	final CommentAdapter2 adapter;

	CommentItemClickListener(CommentAdapter2 commentAdapter, UserInfo author, CommentInfo comment) {
		adapter = commentAdapter;
		this.author = author;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		// Uids are compared with equals on the author's uid; both callbacks get the adapter's
		// itemPosition, not the row's.
		if (author.getUid().equals(NextApplication.currentUser.getUid())) {
			adapter.commentListener.onCommentAction(adapter.itemPosition, comment);
		} else {
			adapter.commentListener.onCommentReply(adapter.itemPosition, comment.getDiscussId(), author);
		}
	}
}
