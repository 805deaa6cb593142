/*
 * Click listener that keeps a popup reference but ignores every click it receives.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class NoOpClickListener4 implements View.OnClickListener {
	final AudioDialogView popup;

	NoOpClickListener4(AudioDialogView popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
	}

}
