/*
 * Two-way choice button that dismisses the popup, then reports 2 to the listener for the positive
 * button and 1 for the negative one; the listener must not be null.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
	final AudioDialogView popup;
	private final boolean isPositive;
	private final OnSelectionListener listener;

	ChoiceClickListener(AudioDialogView popup, boolean isPositive, OnSelectionListener listener) {
		this.popup = popup;
		this.isPositive = isPositive;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
		if (isPositive) {
			listener.onSelectionChanged(2);
		} else {
			listener.onSelectionChanged(1);
		}
	}

}
