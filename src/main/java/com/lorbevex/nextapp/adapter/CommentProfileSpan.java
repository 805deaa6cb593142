/*
 * Clickable span over the author's name in a plain comment row; a tap copies the author's uid,
 * nickname, age, avatar and gender into a new UserInfo and opens that profile.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

class CommentProfileSpan extends DynamicNameSpan {
	private final CommentInfo comment;
	final CommentAdapter2 adapter;

	CommentProfileSpan(CommentAdapter2 commentAdapter, CommentInfo comment) {
		super(commentAdapter);
		adapter = commentAdapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View widget) {
		// A new UserInfo is built and filled field by field; the comment's own user object is not
		// handed on.
		UserInfo user = new UserInfo();
		user.setUid(comment.getUser().getUid());
		user.setNickname(comment.getUser().getNickname());
		user.setAge(comment.getUser().getAge());
		user.setAvatar(comment.getUser().getAvatar());
		user.setGender(comment.getUser().getGender());
		AppUtils.openUserInfo(adapter.context, user);
	}
}
