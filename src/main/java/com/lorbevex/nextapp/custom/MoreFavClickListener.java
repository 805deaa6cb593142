/*
 * Forwards a tap on the popup's favourite button to its MenuCallback as index 2.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class MoreFavClickListener implements View.OnClickListener {
	final MoreActionPopup popup;
	MoreFavClickListener(MoreActionPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.actionListener.onMenuItemSelected(2);
	}
}
