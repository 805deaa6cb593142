/*
 * Click listener whose only effect is to dismiss the popup, whatever view was clicked.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final AudioDialogView popup;

	DismissClickListener2(AudioDialogView popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
