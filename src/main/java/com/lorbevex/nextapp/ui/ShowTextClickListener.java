/*
 * Calls AppUtils.applyTransition on ShowTextUI with true when the background is tapped. ShowTextUI
 * makes the same call when it has no text to show.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class ShowTextClickListener implements View.OnClickListener {

	final ShowTextUI showTextUi;

	ShowTextClickListener(ShowTextUI showTextUi) {
		this.showTextUi = showTextUi;
	}

	@Override
	public void onClick(View v) {
		AppUtils.applyTransition(showTextUi, true);
	}
}
