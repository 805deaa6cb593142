/*
 * Rebuilds the picker's "country" text as "province city" each time the city wheel moves, taking
 * the province from countryWheel's current item and the city from the matching row of cityData.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.util.Logger;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CityWheelChangedListener implements OnWheelChangedListener {
    final HometownPickerDialog picker;

    CityWheelChangedListener(HometownPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // An index past the end of the current province's row is ignored and the earlier text is
        // kept: with a 4-city row, newValue 4 changes nothing.
        if (newValue < this.picker.cityData[this.picker.countryWheel.getCurrentItem()].length) {
            this.picker.country = new StringBuilder();
            this.picker.country.append(this.picker.provinces[this.picker.countryWheel.getCurrentItem()]);
            this.picker.country.append(" ");
            this.picker.country.append(this.picker.cityData[this.picker.countryWheel.getCurrentItem()][newValue]);
            Logger.debug("KKK", "country1111 = " + this.picker.provinces[this.picker.countryWheel.getCurrentItem()] + " ; city = " + this.picker.cityData[this.picker.countryWheel.getCurrentItem()][newValue]);
        }
    }
}
