/*
 * Cancel button of BirthdayPickerDialog: closes the popup without calling the DateSelectListener.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final BirthdayPickerDialog dialog;

    DialogCancelListener(BirthdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
