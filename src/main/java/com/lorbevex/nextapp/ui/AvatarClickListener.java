/*
 * Opens the event creator's profile when the avatar is tapped, but only if EventDetailUI has an
 * avatar view.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class AvatarClickListener implements View.OnClickListener {
	final EventDetailUI eventDetailUi;
	AvatarClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}
	@Override
	public void onClick(View v) {
		if (eventDetailUi.avatar != null) {
			AppUtils.openUserInfo(eventDetailUi, eventDetailUi.event.getUser(), false);
		}
	}
}
