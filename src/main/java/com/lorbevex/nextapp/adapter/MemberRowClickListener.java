/*
 * Handles a tap on a member row. When the adapter is selectable, it flips the member's selected
 * flag and mirrors it in the row's checkbox; in every case it then reports the member through
 * onMemberClick. The flag lives on the model, so getView restores it after a row is recycled.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.NearbyUser;

class MemberRowClickListener implements View.OnClickListener {
	final GroupMemberAdapter adapter;
	private final NearbyUser member;
	private final MemberViewHolder holder;

	MemberRowClickListener(GroupMemberAdapter adapter, NearbyUser nearbyUser, MemberViewHolder holder) {
		this.adapter = adapter;
		this.member = nearbyUser;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectable) {
			member.setSelected(!member.isSelected());
			holder.checkBox.setChecked(member.isSelected());
		}
		adapter.listener.onMemberClick(member);
	}

}
