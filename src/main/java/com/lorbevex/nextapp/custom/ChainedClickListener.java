/*
 * Click listener that dismisses the popup first, then passes the same click to the wrapped
 * listener if one was given; a null listener makes it a plain dismiss.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class ChainedClickListener implements View.OnClickListener {
	final AudioDialogView popup;
	private final View.OnClickListener externalListener;

	ChainedClickListener(AudioDialogView popup, View.OnClickListener listener) {
		this.popup = popup;
		this.externalListener = listener;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
		if (externalListener != null)
			externalListener.onClick(v);
	}

}
