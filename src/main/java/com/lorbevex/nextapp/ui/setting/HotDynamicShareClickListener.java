/*
 * Opens a profile for the given user when the view is clicked in HotDynamicDetailUI; nothing
 * happens when the user is null.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class HotDynamicShareClickListener implements View.OnClickListener {
	HotDynamicShareClickListener(HotDynamicDetailUI ui, UserInfo user) {
		this.ui = ui;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		if (null != user) {
			// A dynamic whose friendLog is 2 opens openSecondFriendInfo with the dynamic's doid
			// and location. Any other value opens the normal user info, marked as coming from home
			// when isHome is set.
			if (ui.dynamic.getFriendLog() == 2) {
				AppUtils.openSecondFriendInfo(ui, ui.dynamic.getDoid(), user.getUid(), user.getNickname(), ui.dynamic.getLocation(), user.getAvatar(), user.getGender());
			} else {
				if (ui.isHome) {
					user.setFromHome(ui.isHome);
				}
				AppUtils.openUserInfo(ui, user, false);
			}
		}
	}
	
	final HotDynamicDetailUI ui;
	private final UserInfo user;
}
