/*
 * Hands the tap to EventDetailUI.showNotifyChoiceDialog and passes the activity itself as the
 * argument.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

/**
 * A tap opens the reminder choice dialog.
 */
class ReloadClickListener implements View.OnClickListener {

	final EventDetailUI eventDetailUi;

	ReloadClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onClick(View v) {
		eventDetailUi.showNotifyChoiceDialog(eventDetailUi);
	}
}
