/*
 * Closes the picker on tap without calling any selection callback, and leaves country and city as
 * they are.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final HometownPickerDialog picker;

    DismissClickListener(HometownPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View arg0) {
        this.picker.dismiss();
    }
}
