/*
 * Does nothing on click, so the view it is set on absorbs taps instead of passing them on.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class NoOpClickListener3 implements View.OnClickListener {
	final AudioDialogView owner;
	NoOpClickListener3(AudioDialogView audioDialog) {
		owner = audioDialog;
	}
	@Override
	public void onClick(View v) {
		// do nothing; (no op action)
	}
}
