/*
 * Closes the popup on any click; the clicked view is ignored and nothing else is reported.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	final AudioDialogView popup;

	DismissOnClickListener(AudioDialogView popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
