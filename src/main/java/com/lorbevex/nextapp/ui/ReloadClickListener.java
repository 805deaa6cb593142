package com.lorbevex.nextapp.ui;

import android.view.View;

/**
 * A tap opens the reminder choice dialog through EventDetailUI.access$3000 (the static accessor the
 * original called as loadEventDetail(ui, context)).
 */
class ReloadClickListener implements View.OnClickListener {

	final EventDetailUI eventDetailUi;

	ReloadClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onClick(View v) {
		EventDetailUI.access$3000(eventDetailUi, eventDetailUi);
	}
}
