/*
 * List row handler that dismisses the popup, then reports the tapped row's zero-based adapter
 * position to the listener if one is set.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDismissListener implements AdapterView.OnItemClickListener {
	final AudioDialogView popup;
	private final OnSelectionListener listener;

	ItemClickDismissListener(AudioDialogView popup, OnSelectionListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		popup.dismissPopup();
		if (listener != null)
			listener.onSelectionChanged(position);
	}

}
