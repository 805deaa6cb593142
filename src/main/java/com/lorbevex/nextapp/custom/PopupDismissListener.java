/*
 * Runs whenever the popup window is dismissed and reports code 0 to the listener, skipping the
 * call when none was supplied.
 */
package com.lorbevex.nextapp.custom;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final AudioDialogView popup;
	private final OnSelectionListener listener;

	PopupDismissListener(AudioDialogView popup, OnSelectionListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
		if (listener != null)
			listener.onSelectionChanged(0);
	}

}
