/*
 * Reads the text view's tag as an integer, reports it to the callback and then dismisses the
 * popup; with a null callback the click does nothing. The tag must hold integer text.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;
import android.widget.TextView;

class TagSelectClickListener implements View.OnClickListener {
	final AudioDialogView popup;
	private final OnIndexSelectedListener callback;
	private final TextView textView;

	TagSelectClickListener(AudioDialogView popup, OnIndexSelectedListener callback, TextView view) {
		this.popup = popup;
		this.callback = callback;
		this.textView = view;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onSelected(Integer.valueOf(textView.getTag().toString()));
			popup.dismissPopup();
		}

	}

}
