package com.lorbevex.nextapp.ui.group;

import android.content.Intent;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.LauncherNearByPeopleUI;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

/**
 * Invite menu where 0 picks from group members, 1 from contacts and 2 from nearby people. Each is
 * given the current guest list so earlier picks stay selected.
 */
class CreateGroupInviteListener implements OptionSelectListener{

	final CreateGroupActivityUI createGroupUI;
	
	CreateGroupInviteListener(CreateGroupActivityUI createGroupUI){
		this.createGroupUI = createGroupUI;
	}
	
	@Override
	public void onSelect(int index) {
		switch (index) {
		case 0:
			Intent intent = new Intent(createGroupUI, GroupMemberListUI.class);
			intent.putExtra("hasSelectList", createGroupUI.selectedGuests);
			ArrayList<String> cantSelectList = new ArrayList<String>();
			// The current user cannot be selected in the member list.
			cantSelectList.add(NextApplication.currentUser.getUid());
			intent.putExtra("cantSelectList", cantSelectList);
			intent.putExtra("isMultipleChoice", true);
			// groupId is a String parsed here, so a non-numeric value throws
			// NumberFormatException.
			intent.putExtra("gid", Integer.valueOf(createGroupUI.groupId));
			// All three pickers use request code 0, so their results arrive in the same branch.
			createGroupUI.startActivityForResult(intent, 0);
			AppUtils.applyTransition(createGroupUI, false);
			break;
		case 1:
			Intent intent2 = new Intent(createGroupUI, SelectContactUI.class);
			intent2.putExtra("hasSelectList", createGroupUI.selectedGuests);
			intent2.putExtra("isMultipleChoice", true);
			createGroupUI.startActivityForResult(intent2, 0);
			AppUtils.applyTransition(createGroupUI, false);
			break;
		case 2:
			Intent intent3 = new Intent(createGroupUI, LauncherNearByPeopleUI.class);
			intent3.putExtra("isLauncherInvite", true);
			intent3.putExtra("launcherInvite", createGroupUI.selectedGuests);
			intent3.putExtra("lat", createGroupUI.lat);
			intent3.putExtra("lon", createGroupUI.lon);
			createGroupUI.startActivityForResult(intent3, 0);
			AppUtils.applyTransition(createGroupUI, false);
			break;
		default:
			break;
		}
	}

}
