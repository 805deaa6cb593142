/*
 * Handles the confirm button by passing the chosen "province city" text, or a middle-city default,
 * to the callback and then dismissing the picker.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final SelectionCallback callback;
    final HometownPickerDialog picker;

    ConfirmClickListener(HometownPickerDialog picker, SelectionCallback callback) {
        this.picker = picker;
        this.callback = callback;
    }

    @Override
    public void onClick(View arg0) {
        // Text built by the wheel listeners wins. The fallback runs only while that text is absent
        // and city is still null, so with country null and city already set nothing is delivered.
        if (this.callback != null && this.picker.country != null) {
            this.callback.onSelected(this.picker.country.toString());
        } else if (this.callback != null && this.picker.city == null) {
            // Nothing picked yet: fall back to the middle entry of the current province
            this.picker.city = new StringBuilder();
            this.picker.city.append(this.picker.provinces[this.picker.countryWheel.getCurrentItem()]);
            this.picker.city.append(" ");
            // Integer halving picks the index: a 5-city row gives 5 / 2 = 2, and a 4-city row
            // gives 2 as well.
            this.picker.city.append(this.picker.cityData[this.picker.countryWheel.getCurrentItem()][this.picker.cityData[this.picker.countryWheel.getCurrentItem()].length / 2]);
            this.callback.onSelected(this.picker.city.toString());
        }
        // Dismissal happens on every tap, even when callback is null.
        this.picker.dismiss();
    }
}
