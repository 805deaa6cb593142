/*
 * Clickable span over the replied-to user's name in a reply row; a tap copies that user's uid,
 * nickname, age and avatar into a new UserInfo and opens the profile.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

class ReplyProfileSpan extends DynamicNameSpan {
	private final CommentInfo comment;
	final CommentAdapter2 adapter;

	ReplyProfileSpan(CommentAdapter2 commentAdapter, CommentInfo comment) {
		super(commentAdapter);
		adapter = commentAdapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View widget) {
		// Only four fields are copied; no gender is set on this UserInfo.
		UserInfo user = new UserInfo();
		user.setUid(comment.getReplyUser().getUid());
		user.setNickname(comment.getReplyUser().getNickname());
		user.setAge(comment.getReplyUser().getAge());
		user.setAvatar(comment.getReplyUser().getAvatar());
		AppUtils.openUserInfo(adapter.context, user);
	}
}
