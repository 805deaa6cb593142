/*
 * Handles a tap on a comment row: the current user's own comment goes to onCommentAction, as a
 * long press would. Anyone else's opens a reply through onReplyAction, with the discuss id as a
 * string and the same sourceType.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.DiscussReply;

class CommentReplyClickListener implements View.OnClickListener {

    private final DiscussReply comment;
    final CommentListAdapter adapter;

    CommentReplyClickListener(CommentListAdapter adapter, DiscussReply comment) {
        this.adapter = adapter;
        this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		if (comment.getUid().equals(NextApplication.currentUser.getUid())) {
			adapter.listener.onCommentAction(adapter.sourceType, comment);			
		}else {
			adapter.listener.onReplyAction(adapter.sourceType, comment.getDiscussId()+"",comment);
		}
		
	}
}
