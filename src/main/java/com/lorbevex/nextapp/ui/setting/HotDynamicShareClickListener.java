package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class HotDynamicShareClickListener implements View.OnClickListener {
	HotDynamicShareClickListener(HotDynamicDetailUI ui, UserInfo dynamic) {
		this.ui = ui;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when no user was supplied.
		if (null != dynamic) {
			// Type 2 opens a detail page built from the dynamic's id and title. Other types open
			// the user's profile.
			if (ui.dynamic.getFriendLog() == 2) {
				AppUtils.openSecondFriendInfo(ui, ui.dynamic.getDoid(), dynamic.getUid(), dynamic.getNickname(), ui.dynamic.getLocation(), dynamic.getAvatar(), dynamic.getGender());
			} else {
				if (ui.isHome) {
					// fromHome is only ever set to true here and is never cleared.
					dynamic.setFromHome(ui.isHome);
				}
				AppUtils.openUserInfo(ui, dynamic, false);
			}
		}
	}
	
	final HotDynamicDetailUI ui;
	private final UserInfo dynamic;
}
