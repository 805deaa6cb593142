/*
 * Used by showAsSystemAlert: relays a negative-button tap to the builder's negativeListener with
 * the dialog and BUTTON2, the same value as BUTTON_NEGATIVE. Dismissing is left to the listener.
 */
package com.lorbevex.nextapp.custom;

import android.content.DialogInterface;
import android.view.View;

class SubmitDialogWindowNegativeListener implements View.OnClickListener {
	final SubmitDialogBuilder builder;
	private final CustomDialog dialog;

	SubmitDialogWindowNegativeListener(SubmitDialogBuilder submitDialogBuilder,
			CustomDialog customDialog) {
		this.builder = submitDialogBuilder;
		this.dialog = customDialog;
	}

	@Override
	public void onClick(View view) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
	}
}
