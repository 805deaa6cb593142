/*
 * Dismisses the popup, then reports code 1 to the listener if one was set; with a null listener
 * the click only closes the popup.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class DismissThenCallbackClickListener implements View.OnClickListener {
	final AudioDialogView popup;
	private final OnSelectionListener listener;

	DismissThenCallbackClickListener(AudioDialogView popup, OnSelectionListener listener) {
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
