/*
 * Empty click listener: taps on the view it is set on are consumed and cause no action.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
	final AudioDialogView owner;
	NoOpClickListener2(AudioDialogView audioDialog) {
		owner = audioDialog;
	}
	@Override
	public void onClick(View v) {
		// do nothing; (no op action)
	}
}
