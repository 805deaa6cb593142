/*
 * Applies the picked hour and minute to the date chosen before and rejects a time in the past with
 * a toast. Otherwise it publishes the result through DateTimePicker's static stopTimeToServer and
 * the owner's listener or target view.
 */
package com.lorbevex.nextapp.ui.share;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.Calendar;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

	final DateTimePicker owner;

	private final Calendar calendar;
	private final int year;
	private final int month;
	private final int dayOfMonth;

	TimePickerListener(DateTimePicker dateTimePicker, Calendar c, int year, int month, int dayOfMonth) {
		owner = dateTimePicker;
		calendar = c;
		this.year = year;
		this.month = month;
		this.dayOfMonth = dayOfMonth;
	}

	@Override
	public void onTimeSet(TimePicker timepicker, int hour, int minute) {
		// Calendar.set leaves seconds and milliseconds as they were, so the past check compares to
		// the current moment at finer than minute precision.
		calendar.set(year, month, dayOfMonth, hour, minute);
		// Cleared on both outcomes, so the next date pick opens the time dialog again.
		owner.dateChosen = false;
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			ToastHelper.show(NextApplication.appContext, "请选择正确时间");
		} else {
			String finalStart = DateTimePicker.formatStopTime(calendar
					.getTimeInMillis());
			// The round trip through text drops seconds and milliseconds; 10:15:42.300 becomes
			// 10:15:00.000.
			DateTimePicker.stopTimeToServer = DateTimePicker
					.parseDateTime(DateTimePicker.formatDateTime(calendar
							.getTimeInMillis()));
			Log.i("KKK", "finalStart = " + finalStart
					+ " ; stopTimeToServer = " + DateTimePicker.stopTimeToServer);

			// A listener takes precedence; targetView is written only when no listener is set.
			if (owner.listener != null) {
				owner.listener.onTimePicked();
			} else {
				owner.targetView.setText(finalStart);
			}
		}
	}
}
