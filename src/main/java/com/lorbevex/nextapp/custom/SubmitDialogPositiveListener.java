/*
 * Relays a tap on the dialog's positive button to the builder's positiveListener, passing the
 * dialog and the legacy BUTTON1 constant, which has the same value as BUTTON_POSITIVE. It does not
 * dismiss the dialog itself.
 */
package com.lorbevex.nextapp.custom;

import android.content.DialogInterface;
import android.view.View;

class SubmitDialogPositiveListener implements View.OnClickListener {
	final SubmitDialogBuilder builder;
	private final CustomDialog dialog;

	SubmitDialogPositiveListener(SubmitDialogBuilder submitDialogBuilder,
			CustomDialog customDialog) {
		this.builder = submitDialogBuilder;
		this.dialog = customDialog;
	}

	@Override
	public void onClick(View view) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
	}
}
