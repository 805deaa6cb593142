/*
 * Stores the date picked in MySelfDetailEditUI as the birthday and shows it formatted; a which of
 * 0 changes nothing.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.util.AppUtils;

class MySelfDetailDateCallback implements DateSelectListener {
	@Override
	public void onDateSelected(int which, String date, long dateLong) {
		if (which != 0) {
			ui.birthdayMillis = dateLong;
			ui.birthdayView.setText(AppUtils.formatDate(ui.birthdayMillis));
			// The raw date string is stored in userId.
			ui.userId = date;
		}
	}

	MySelfDetailDateCallback(MySelfDetailEditUI ui) {
		this.ui = ui;
	}

	final MySelfDetailEditUI ui;
}
