/*
 * Used by showAsSystemAlert: relays a positive-button tap to the builder's positiveListener with
 * the dialog and BUTTON1, the same value as BUTTON_POSITIVE. Dismissing is left to the listener.
 */
package com.lorbevex.nextapp.custom;

import android.content.DialogInterface;
import android.view.View;

class SubmitDialogWindowPositiveListener implements View.OnClickListener {
	final SubmitDialogBuilder builder;
	private final CustomDialog dialog;

	SubmitDialogWindowPositiveListener(SubmitDialogBuilder submitDialogBuilder,
			CustomDialog customDialog) {
		this.builder = submitDialogBuilder;
		this.dialog = customDialog;
	}

	@Override
	public void onClick(View view) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
	}
}
