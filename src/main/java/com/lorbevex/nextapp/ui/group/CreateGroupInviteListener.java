/*
 * Opens one of three guest pickers chosen by menu index, and any other index does nothing. Each
 * picker is started with request code 0, so the create screen gets every result in one place. Each
 * also receives the current selectedGuests so it knows who is already chosen.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.LauncherNearByPeopleUI;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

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
			// The current user's uid goes in cantSelectList so the member list will not let the
			// creator be picked.
			cantSelectList.add(NextApplication.currentUser.getUid());
			intent.putExtra("cantSelectList", cantSelectList);
			intent.putExtra("isMultipleChoice", true);
			// groupId is parsed with Integer.valueOf, so a non-numeric groupId throws
			// NumberFormatException here.
			intent.putExtra("gid", Integer.valueOf(createGroupUI.groupId));
			createGroupUI.startActivityForResult(intent, 0);
			AppUtils.applyTransition(createGroupUI, false);
			break;
		case 1:
			Intent contactIntent = new Intent(createGroupUI, SelectContactUI.class);
			contactIntent.putExtra("hasSelectList", createGroupUI.selectedGuests);
			contactIntent.putExtra("isMultipleChoice", true);
			createGroupUI.startActivityForResult(contactIntent, 0);
			AppUtils.applyTransition(createGroupUI, false);
			break;
		case 2:
			Intent nearbyIntent = new Intent(createGroupUI, LauncherNearByPeopleUI.class);
			nearbyIntent.putExtra("isLauncherInvite", true);
			// The nearby picker takes the existing selection under launcherInvite rather than
			// hasSelectList, together with the screen's lat and lon.
			nearbyIntent.putExtra("launcherInvite", createGroupUI.selectedGuests);
			nearbyIntent.putExtra("lat", createGroupUI.lat);
			nearbyIntent.putExtra("lon", createGroupUI.lon);
			createGroupUI.startActivityForResult(nearbyIntent, 0);
			AppUtils.applyTransition(createGroupUI, false);
			break;
		default:
			break;
		}
	}

}
