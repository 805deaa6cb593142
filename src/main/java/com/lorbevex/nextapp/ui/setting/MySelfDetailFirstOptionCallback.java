/*
 * Shows the chosen entry of loveTypes in the affective status view of MySelfDetailEditUI; position
 * must be a valid index into that array.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class MySelfDetailFirstOptionCallback implements OptionSelectListener {
	@Override
	public void onSelect(int position) {
		ui.affectiveStatusView.setText(ui.loveTypes[position]);
	}

	MySelfDetailFirstOptionCallback(MySelfDetailEditUI ui) {
		this.ui = ui;
	}

	final MySelfDetailEditUI ui;
}
