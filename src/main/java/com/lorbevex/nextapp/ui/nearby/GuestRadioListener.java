/*
 * Handles a change in LauncherInviteSimpleUI's guest radio group. It first puts all three buttons
 * back in their own colours, then turns the checked one white and stores its choice in the owner's
 * inviteType.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.widget.RadioGroup;

import com.lorbevex.nextapp.R;

class GuestRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	final LauncherInviteSimpleUI owner;

	GuestRadioListener(LauncherInviteSimpleUI owner) {
		this.owner = owner;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() != R.id.guestRG) {
			return;
		}
		owner.youRadio.setTextColor(owner.getResources().getColor(
				R.color.invite_me));
		owner.aaRadio.setTextColor(owner.getResources().getColor(
				R.color.invite_aa));
		owner.meRadio.setTextColor(owner.getResources().getColor(
				R.color.me_invite_color));
		// Mapping: launch_invite_you gives 2, launch_invite_aa gives 1 and launch_invite_me gives
		// 0. Any other id leaves every button in its reset colour and inviteType unchanged.
		switch (checkedId) {
		case R.id.launch_invite_you:
			owner.youRadio.setTextColor(
					owner.getResources().getColor(R.color.white));
			owner.inviteType = 2;
			break;

		case R.id.launch_invite_aa:
			owner.aaRadio.setTextColor(
					owner.getResources().getColor(R.color.white));
			owner.inviteType = 1;
			break;

		case R.id.launch_invite_me:
			owner.meRadio.setTextColor(
					owner.getResources().getColor(R.color.white));
			owner.inviteType = 0;
			break;
		}
	}
}
