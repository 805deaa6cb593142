/*
 * Puts the text chosen through SelectionCallback into the hometown view of MySelfDetailEditUI.
 */
package com.lorbevex.nextapp.ui.setting;

class MySelfDetailTextCallback implements SelectionCallback {
	@Override
	public void onSelected(String text) {
		ui.hometownView.setText(text);
	}

	MySelfDetailTextCallback(MySelfDetailEditUI ui) {
		this.ui = ui;
	}

	final MySelfDetailEditUI ui;
}
