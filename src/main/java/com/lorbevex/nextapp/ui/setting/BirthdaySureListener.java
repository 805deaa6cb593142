/*
 * Confirms the birthday dialog. With a callback, an age of -1 shows a toast and keeps the dialog
 * open; any other age goes to the callback with format 1, the age as text and timestampSeconds,
 * and the dialog then closes. Without a callback, the dialog just closes.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;
import android.widget.Toast;

class BirthdaySureListener implements View.OnClickListener {

    final BirthdayPickerDialog dialog;
    private final DateSelectListener callback;

    BirthdaySureListener(BirthdayPickerDialog dialog, DateSelectListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (null != callback) {
            if (dialog.age < 0) {
                Toast.makeText(dialog.context, "出生日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                return;
            }
            callback.onDateSelected(1, String.valueOf(dialog.age), dialog.timestampSeconds);
        }
        dialog.dismiss();
    }
}
