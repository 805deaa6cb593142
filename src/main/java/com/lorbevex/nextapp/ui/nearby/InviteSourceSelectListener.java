/*
 * Opens the people picker chosen on LauncherInviteUI for a result with request code 0, so the
 * picks return to the owner, and plays the same screen transition after starting it.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;

import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;

/**
 * Option 0 picks from contacts; any other value picks from nearby people. Both are given the
 * current selectedUsers.
 */
class InviteSourceSelectListener implements OptionSelectListener {

	final LauncherInviteUI owner;

	InviteSourceSelectListener(LauncherInviteUI owner) {
		this.owner = owner;
	}

	public void onSelect(int index) {
		if (index == 0) {
			Intent intent = new Intent(owner, SelectContactUI.class);
			intent.putExtra("hasSelectList", owner.selectedUsers);
			intent.putExtra("isMultipleChoice", true);
			owner.startActivityForResult(intent, 0);
			AppUtils.applyTransition(owner, false);
		} else {
			Intent intent = new Intent(owner, LauncherNearByPeopleUI.class);
			intent.putExtra("isLauncherInvite", true);
			// Unlike the contact picker, the nearby picker also receives isRoam, lat and lon, and
			// it receives them whether or not roaming is on.
			intent.putExtra("launcherInvite", owner.selectedUsers);
			intent.putExtra("isRoam", owner.isRoam);
			intent.putExtra("lat", owner.lat);
			intent.putExtra("lon", owner.lon);
			owner.startActivityForResult(intent, 0);
			AppUtils.applyTransition(owner, false);
		}
	}
}
