/*
 * Forwards a tap on the popup's forward button to its MenuCallback as index 3.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class MoreForwardClickListener implements View.OnClickListener {
	final MoreActionPopup popup;
	MoreForwardClickListener(MoreActionPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.actionListener.onMenuItemSelected(3);
	}
}
