/*
 * Handles a tap on a comment row in DynamicListener mode. The current user's own comment triggers
 * onCommentAction; anyone else's triggers onCommentReply with the comment's discussion id and
 * author. Both pass the adapter's selectedPosition, not the row index.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

class CommentClickListener implements View.OnClickListener {
    private final UserInfo user;
    private final CommentInfo comment;
    final CommentAdapter adapter;

	CommentClickListener(CommentAdapter adapter, UserInfo user, CommentInfo comment) {
        this.adapter = adapter;
        this.user = user;
        this.comment = comment;
    }

	@Override
	public void onClick(View view) {
		if (user.getUid().equals(NextApplication.currentUser.getUid())) {
			adapter.listener.onCommentAction(adapter.selectedPosition, comment);
		} else {
			adapter.listener.onCommentReply(adapter.selectedPosition, comment.getDiscussId(), user);
		}
	}
}
