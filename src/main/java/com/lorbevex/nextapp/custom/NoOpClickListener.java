/*
 * Click listener that does nothing; on a view it consumes taps so they trigger no other action.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final AudioDialogView owner;
	NoOpClickListener(AudioDialogView audioDialog) {
		owner = audioDialog;
	}
	@Override
	public void onClick(View v) {
		// do nothing; (no op action)
	}
}
