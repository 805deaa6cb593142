/*
 * Receives a confirmed birthday; BirthdaySureListener passes format 1, the age as text and
 * timestampSeconds.
 */
package com.lorbevex.nextapp.ui.setting;

public interface DateSelectListener {

    void onDateSelected(int format, String age, long millis);

}
