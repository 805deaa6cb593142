/*
 * Runnable that hides the soft keyboard; it casts the owner's context to Activity, so the picker
 * must be built with an Activity.
 */
package com.lorbevex.nextapp.ui.share;

import android.app.Activity;

import com.lorbevex.nextapp.util.AppUtils;

class DateTimePickerDelayTask implements Runnable {

	final DateTimePicker owner;

	DateTimePickerDelayTask(DateTimePicker dateTimePicker) {
		owner = dateTimePicker;
	}

	@Override
	public void run() {
		AppUtils.hideKeyboard((Activity) owner.context);
	}
}
