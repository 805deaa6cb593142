/*
 * Shows the chosen entry of bloodTypes in the blood type view of MySelfDetailEditUI; position must
 * be a valid index into that array.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class MySelfDetailSecondOptionCallback implements OptionSelectListener {
	@Override
	public void onSelect(int position) {
		ui.bloodTypeView.setText(ui.bloodTypes[position]);
	}

	MySelfDetailSecondOptionCallback(MySelfDetailEditUI ui) {
		this.ui = ui;
	}

	final MySelfDetailEditUI ui;
}
