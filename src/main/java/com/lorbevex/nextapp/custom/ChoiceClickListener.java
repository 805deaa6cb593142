package com.lorbevex.nextapp.custom;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
	final PopupHelper popup;
	private final boolean isPositive;
	private final OnSelectionListener listener;

	ChoiceClickListener(PopupHelper popup, boolean isPositive, OnSelectionListener listener) {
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
