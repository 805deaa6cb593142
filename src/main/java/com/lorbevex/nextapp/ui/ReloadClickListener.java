package com.lorbevex.nextapp.ui;

import android.view.View;

/**
 * A tap reloads the event detail through EventDetailUI.loadActivityDetail.
 */
class ReloadClickListener implements View.OnClickListener {

	final EventDetailUI eventDetailUi;

	ReloadClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onClick(View v) {
		eventDetailUi.loadActivityDetail();
	}
}
