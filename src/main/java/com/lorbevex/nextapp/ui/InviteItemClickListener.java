/*
 * Handles taps in the grid of invited users. The last cell opens InviteListUI in invite mode. Any
 * other cell opens the profile stored in inviteList at that position.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.nearby.InviteListUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class InviteItemClickListener implements AdapterView.OnItemClickListener {

	final EventDetailUI eventDetailUi;

	InviteItemClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int count = parent.getChildCount();
		// As in the applicant grid, the last visible child counts as the extra "open list" cell.
		if ((count - 1) == position) {
			if (eventDetailUi.event != null && eventDetailUi.event.getStatus() == 0) {
				eventDetailUi.showToast(eventDetailUi.getString(R.string.activity_already_end));
			} else {
				Intent intent = new Intent(eventDetailUi, InviteListUI.class);
				intent.putExtra("tid", eventDetailUi.event.getTid());
				intent.putExtra("uid", eventDetailUi.event.getUser().getUid());
				intent.putExtra("isInvite", true);
				// Request code 100 sends InviteListUI's result back through EventDetailUI's
				// onActivityResult.
				eventDetailUi.startActivityForResult(intent, 100);
				AppUtils.applyTransition(eventDetailUi, false);
			}
		} else {
			ImageView avatar = ((ImageView) view.findViewById(R.id.event_detail_avatar));
			if (avatar != null && avatar.getTag() != null) {
				// The position indexes inviteList directly, and only tagged avatars open a
				// profile.
				AppUtils.openUserInfo(eventDetailUi, (UserInfo) eventDetailUi.inviteList.get(position), false);
			}
		}
	}
}
