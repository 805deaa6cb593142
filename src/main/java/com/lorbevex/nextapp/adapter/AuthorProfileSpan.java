/*
 * Clickable span over the author's name in a reply row of the comment list. A tap copies the
 * author's uid, nickname, age, avatar and gender into a new UserInfo and opens that profile
 * through the adapter's context; styling is inherited from DynamicNameSpan.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

class AuthorProfileSpan extends DynamicNameSpan {
	private final CommentInfo comment;
	final CommentAdapter2 adapter;

	AuthorProfileSpan(CommentAdapter2 commentAdapter, CommentInfo comment) {
		super(commentAdapter);
		adapter = commentAdapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View widget) {
		UserInfo user = new UserInfo();
		// uid and age are turned into strings by appending an empty string before being stored.
		user.setUid(comment.getUser().getUid() + "");
		user.setNickname(comment.getUser().getNickname());
		user.setAge(comment.getUser().getAge() + "");
		user.setAvatar(comment.getUser().getAvatar());
		user.setGender(comment.getUser().getGender());
		AppUtils.openUserInfo(adapter.context, user);
	}
}
