/*
 * Refreshes HometownPickerDialog's city wheel when the province wheel's current item changes,
 * using the new index into cityData. Nothing happens while the dialog's suppressCallbacks flag is
 * set.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.util.Logger;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CountryChangedListener implements OnWheelChangedListener {

    final HometownPickerDialog dialog;

    CountryChangedListener(HometownPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!dialog.suppressCallbacks) {
            Logger.debug("KKK", " Country oldValue = " + oldValue + " ; Country newValue = " + newValue);
            dialog.updateCityWheel(dialog.cityWheel, dialog.cityData, newValue);
        }
    }
}
