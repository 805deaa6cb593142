/*
 * Opens the profile of the praising user at a fixed index in the post's support list. The index is
 * read at click time, so it must still be in range then.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class UserClickListener implements View.OnClickListener {

	private final int position;
	final GroupSpaceDetailUI owner;

	UserClickListener(GroupSpaceDetailUI owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		UserInfo user = (UserInfo) owner.dynamicInfo.getSupportList().get(position);
		AppUtils.openUserInfo(owner, user, false);
	}
}
