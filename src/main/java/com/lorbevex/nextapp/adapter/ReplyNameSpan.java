/*
 * Makes the replied-to user's name in a comment clickable, while keeping NameColorSpan's color. A
 * tap copies the reply user's uid, avatar, user type and nickname into a fresh UserInfo and opens
 * that profile through AppUtils.openUserInfo. The comment's reply user is read at tap time.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

class ReplyNameSpan extends NameColorSpan {
    private final CommentInfo comment;
    final CommentAdapter commentAdapter;

	ReplyNameSpan(CommentAdapter adapter, CommentInfo comment) {
		super(adapter);
		commentAdapter = adapter;
        this.comment = comment;
    }
	
	@Override
	public void onClick(View widget) {
		UserInfo user = new UserInfo();
		user.setUid(comment.getReplyUser().getUid());
		user.setAvatar(comment.getReplyUser().getAvatar());
		user.setUserType(comment.getReplyUser().getUserType());
		user.setNickname(comment.getReplyUser().getNickname());
		
		AppUtils.openUserInfo(commentAdapter.context, user);
	}
}
