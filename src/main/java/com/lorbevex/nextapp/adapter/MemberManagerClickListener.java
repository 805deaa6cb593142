/*
 * Forwards a tap on a member's manager label to the adapter's OnMemberActionListener as
 * onMemberOption. It passes that member's uid, name and manage level, captured when the row was
 * bound.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.NearbyUser;

class MemberManagerClickListener implements View.OnClickListener {
	final GroupMemberAdapter adapter;
	private final NearbyUser member;

	MemberManagerClickListener(GroupMemberAdapter adapter, NearbyUser member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onMemberOption(member.getUid(), member.getName(), member.getManageLevel());
	}

}
