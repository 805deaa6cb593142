/*
 * Clickable span over an applicant's name in a group notice; tapping it opens that sender's
 * profile.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

class ApplicantClickListener extends ColoredClickableSpan {
	final GroupMsgAdapter owner;
	private final ChatMessage message;

	ApplicantClickListener(GroupMsgAdapter owner, ChatMessage message) {
		super(owner);
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View widget) {
		// The sender uid is made a string with + ""; the adapter's context must be an Activity or
		// the cast below throws ClassCastException.
		UserInfo info = new UserInfo();
		info.setUid(message.getSenderUid()
				+ "");
		info.setNickname(message.getSenderName());
		AppUtils.openUserInfo((Activity) owner.context, info, false);
	}
}
