/*
 * Dismisses the popup, then reports code 0 to the listener, which must not be null.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final AudioDialogView popup;
	private final OnSelectionListener listener;

	ConfirmClickListener(AudioDialogView popup, OnSelectionListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
		listener.onSelectionChanged(0);
	}

}
