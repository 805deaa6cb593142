package com.lorbevex.nextapp.custom;

import android.view.View;

/**
 * Dismisses the popup first, then reports index 1. With a null listener it only closes.
 */
class DismissThenCallbackClickListener implements View.OnClickListener {
	final PopupHelper popup;
	private final OnSelectionListener listener;

	DismissThenCallbackClickListener(PopupHelper popup, OnSelectionListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onClick(View arg0) {
		popup.dismissPopup();
		if (listener != null)
			listener.onSelectionChanged(1);
	}

}
