/*
 * Forwards a tap on the popup's reply button to its MenuCallback as index 1.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class MoreReplyClickListener implements View.OnClickListener {
	final MoreActionPopup popup;
	MoreReplyClickListener(MoreActionPopup popup) {
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		popup.actionListener.onMenuItemSelected(1);
	}
}
