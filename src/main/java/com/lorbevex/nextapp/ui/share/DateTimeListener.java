/*
 * Notified after TimePickerListener accepts a date and time that is not in the past.
 */
package com.lorbevex.nextapp.ui.share;

public interface DateTimeListener {

	void onTimePicked();
}
