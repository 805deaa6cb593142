/*
 * Opens the group detail screen for the group id given by GroupInfoCallback. The transition is
 * applied after startActivity.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

class GroupDetailClickListener implements View.OnClickListener {
	private final String groupId;
	final GroupInfoCallback owner;

	GroupDetailClickListener(GroupInfoCallback owner, String groupId) {
		this.owner = owner;
		this.groupId = groupId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.owner.fragment.getActivity(), GroupDetailUI.class);
		// The string id is parsed into an Integer extra under "gid", so a non-numeric id throws
		// NumberFormatException on click.
		intent.putExtra("gid", Integer.valueOf(this.groupId));
		this.owner.fragment.startActivity(intent);
		AppUtils.applyTransition(this.owner.fragment.getActivity(), false);
	}
}
