/*
 * Click listener that closes the owning dialog's shared popup through dismissPopup, with no
 * callback.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final AudioDialogView owner;
	DismissClickListener(AudioDialogView dialog) {
		owner = dialog;
	}
	@Override
	public void onClick(View v) {
		owner.dismissPopup();
		
	}
}
