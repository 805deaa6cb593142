/*
 * Handles a click on one chosen avatar view by passing that same view back to the owner's
 * removeSelectedAvatar.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.widget.ImageView;

class AvatarClickListener implements View.OnClickListener {

	private final ImageView avatar;
	final GroupMemberListUI owner;

	AvatarClickListener(GroupMemberListUI owner, ImageView avatar) {
		this.owner = owner;
		this.avatar = avatar;
	}

	@Override
	public void onClick(View v) {
		owner.removeSelectedAvatar(avatar);
	}
}
