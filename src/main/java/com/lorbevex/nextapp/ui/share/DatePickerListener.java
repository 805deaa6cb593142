/*
 * Stores the picked date in the shared Calendar. On the first pick after a click, it opens the
 * time picker with that Calendar.
 */
package com.lorbevex.nextapp.ui.share;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	final DateTimePicker owner;

	private final Calendar calendar;

	DatePickerListener(DateTimePicker dateTimePicker, Calendar c) {
		owner = dateTimePicker;
		calendar = c;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month,
			int dayOfMonth) {
		calendar.set(year, month, dayOfMonth);
		// dateChosen keeps a repeated onDateSet from opening a second time dialog;
		// DateTimePicker.onClick and TimePickerListener clear it.
		if (!owner.dateChosen) {
			owner.dateChosen = true;
			owner.showTimePicker(calendar);
		}
	}
}
