/*
 * Lets the user pick an end date and time through two chained dialogs, opened by clicking the view
 * this listens on. DatePickerListener receives the date and opens the time dialog.
 * TimePickerListener then checks the result and stores it in the static stopTimeToServer, and
 * either notifies the listener or writes the text into targetView. The dateChosen flag, shared
 * with both listeners, lets the time dialog open only once per click. The static helpers convert
 * between epoch milliseconds and yyyy-MM-dd HH:mm text in the default time zone.
 */
package com.lorbevex.nextapp.ui.share;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevex.nextapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimePicker implements View.OnClickListener {

	TextView targetView;

	/**
	 * These are static, so every picker instance writes the same fields, and the last accepted
	 * pick wins.
	 */
	public static long startTime = 0;
	public static long stopTimeToServer = 0;

	Context context = null;

	DateTimeListener listener;
	private boolean isStartDate = true;

	boolean dateChosen = false;

	private boolean ended = false;

	public DateTimePicker(TextView targetView, Context context) {
		this.targetView = targetView;
		this.context = context;
	}

	public DateTimePicker(TextView targetView, Context context,
			DateTimeListener listener) {
		this.targetView = targetView;
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Text that does not match the pattern yields 0 after the stack trace is printed.
	 */
	public static long parseDateTime(String dt) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		long finalTime = 0;
		try {
			d = f.parse(dt);
			finalTime = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return finalTime;
	}

	/**
	 * The pattern has minute precision, so seconds and milliseconds are dropped from the text.
	 */
	public static String formatDateTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date(time));
	}

	/**
	 * Uses the same pattern and the same 0 fallback as parseDateTime.
	 */
	public static long parseStopTime(String dt) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;

		long finalTime = 0;
		try {
			d = f.parse(dt);
			finalTime = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return finalTime;
	}

	public static String formatStopTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date(time));
	}

	@SuppressLint("NewApi")
	private void showDatePicker() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// onClick sets isStartDate to false before calling here, so the dialog opens one day ahead
		// of today.
		int day = isStartDate ? c.get(Calendar.DAY_OF_MONTH) : c
				.get(Calendar.DAY_OF_MONTH) + 1;

		// Holo light dialogs are used above GINGERBREAD_MR1 (API 10), and the plain dialog theme
		// otherwise.
		int theme = android.R.style.Theme_Dialog;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			theme = android.R.style.Theme_Holo_Light_Dialog;
		}
		DatePickerDialog dialog = new DatePickerDialog(context, theme,
				new DatePickerListener(this, c), year, month, day);
		dialog.show();
	}

	@SuppressLint("NewApi")
	public void showTimePicker(final Calendar c) {
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);

		int theme = android.R.style.Theme_Dialog;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			theme = android.R.style.Theme_Holo_Light_Dialog;
		}
		TimePickerDialog dialog = new TimePickerDialog(context, theme,
				new TimePickerListener(this, c, year, month, day), hour,
				minute, true);
		dialog.show();
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	@Override
	public void onClick(View v) {
		// Once ended is set, a click only shows a toast.
		if (ended) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.activity_already_end), Toast.LENGTH_SHORT)
					.show();
		} else {
			isStartDate = false;
			// Clearing dateChosen lets this click open the time dialog again.
			dateChosen = false;
			showDatePicker();

			(new Handler()).postDelayed(new DateTimePickerDelayTask(this), 200);
		}
	}
}
