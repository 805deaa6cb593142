/*
 * Opens the profile of a user shown in the comments. When the post's friendLog is 2, it opens the
 * second-friend view built from the post's role and location plus the user's own fields. Otherwise
 * it opens the regular user info screen. A null user does nothing.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

class ReplyUserClickListener implements View.OnClickListener {
	final DynamicDetailUI detailUI;
	private final UserInfo item;

	ReplyUserClickListener(DynamicDetailUI detailUI, UserInfo item) {
		this.detailUI = detailUI;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (null != item) {
			if (detailUI.dynamic.getFriendLog() == 2) {
				AppUtils.openSecondFriendInfo(detailUI, detailUI.dynamic.getRole(), 
						item.getUid(), item.getAvatar(), 
						detailUI.dynamic.getLocation(), item.getSightml(), item.getAge());
			} else {
				AppUtils.openUserInfo(detailUI, item, false);
			}
		}
	}
}
