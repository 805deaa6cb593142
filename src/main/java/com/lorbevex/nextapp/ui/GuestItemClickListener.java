/*
 * Handles taps in the grid of users who applied to the event. The last cell opens the full list in
 * InviteListUI, in view-only form. Any other cell opens that applicant's profile, taken from
 * applyList at the same position.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.nearby.InviteListUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class GuestItemClickListener implements AdapterView.OnItemClickListener {

	final EventDetailUI eventDetailUi;

	GuestItemClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int count = parent.getChildCount();
		// The last visible child is taken to be the extra "open list" cell. With 5 children,
		// position 4 opens the list and positions 0 to 3 are users.
		if ((count - 1) == position) {
			// An event with status 0 is treated as ended, so only a toast is shown.
			if (eventDetailUi.event != null && eventDetailUi.event.getStatus() == 0) {
				eventDetailUi.showToast(eventDetailUi.getString(R.string.activity_already_end));
			} else if (eventDetailUi.event != null) {
				Intent intent = new Intent(eventDetailUi, InviteListUI.class);
				String uid = eventDetailUi.event.getUser().getUid();
				intent.putExtra("tid", eventDetailUi.event.getTid());
				intent.putExtra("uid", uid);
				intent.putExtra("isInvite", false);
				intent.putExtra("hideBtn", true);
				// canCtrl is true only when the current user is the event's creator, whose uid is
				// also passed on.
				intent.putExtra("canCtrl", TextUtils.equals(NextApplication.currentUser.getUid(), uid));
				eventDetailUi.startActivity(intent);
				AppUtils.applyTransition(eventDetailUi, false);
			}
		} else {
			ImageView avatar = ((ImageView) view.findViewById(R.id.event_detail_avatar));
			// Only a cell whose avatar carries a tag opens a profile. The position indexes
			// applyList directly, so the list must match the grid's order.
			if (avatar != null && avatar.getTag() != null) {
				AppUtils.openUserInfo(eventDetailUi, (UserInfo) eventDetailUi.applyList.get(position), false);
			}
		}
	}
}
