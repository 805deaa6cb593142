package com.lorbevex.nextapp.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final EventDetailUI eventDetailUi;
	ConfirmDialogListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses the dialog first, then sets the reminder picked in it.
		dialog.dismiss();
		eventDetailUi.setReminder();
	}
}
