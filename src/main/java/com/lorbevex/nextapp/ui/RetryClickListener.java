package com.lorbevex.nextapp.ui;

import android.view.View;

/**
 * A tap retries loading the event detail through EventDetailUI.loadActivityDetail.
 */
class RetryClickListener implements View.OnClickListener {

	final EventDetailUI eventDetailUi;

	RetryClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onClick(View v) {
		eventDetailUi.loadActivityDetail();
	}
}
