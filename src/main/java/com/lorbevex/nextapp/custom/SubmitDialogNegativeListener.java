/*
 * Relays a tap on the dialog's negative button to the builder's negativeListener, passing the
 * dialog and the legacy BUTTON2 constant, which has the same value as BUTTON_NEGATIVE. It does not
 * dismiss the dialog itself.
 */
package com.lorbevex.nextapp.custom;

import android.content.DialogInterface;
import android.view.View;

class SubmitDialogNegativeListener implements View.OnClickListener {
	final SubmitDialogBuilder builder;
	private final CustomDialog dialog;

	SubmitDialogNegativeListener(SubmitDialogBuilder submitDialogBuilder,
			CustomDialog customDialog) {
		this.builder = submitDialogBuilder;
		this.dialog = customDialog;
	}

	@Override
	public void onClick(View view) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
	}
}
