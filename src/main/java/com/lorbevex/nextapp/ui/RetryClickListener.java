/*
 * Behaves the same as ReloadClickListener. The tap goes to EventDetailUI.showNotifyChoiceDialog
 * with the activity as argument.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

/**
 * A tap opens the reminder choice dialog.
 */
class RetryClickListener implements View.OnClickListener {

	final EventDetailUI eventDetailUi;

	RetryClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onClick(View v) {
		eventDetailUi.showNotifyChoiceDialog(eventDetailUi);
	}
}
