/*
 * Forwards a tap on the popup's support button to its MenuCallback as index 0.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class MoreSupportClickListener implements View.OnClickListener {
	final MoreActionPopup popup;
	MoreSupportClickListener(MoreActionPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.actionListener.onMenuItemSelected(0);
	}
}
