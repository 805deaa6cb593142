/*
 * Follows the province wheel. While it scrolls, the picker's suppressCallbacks flag is raised.
 * When it stops, the flag is cleared, the "province city" text is reset to that province's middle
 * city, and updateCityWheel is called with the new province index.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.util.Logger;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CountryWheelScrollListener implements OnWheelScrollListener {
    final HometownPickerDialog picker;

    CountryWheelScrollListener(HometownPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The default city sits at index length / 2, so a 7-city row gives index 3, and the text
        // stays until the city wheel is moved.
        this.picker.country = new StringBuilder();
        this.picker.suppressCallbacks = false;
        this.picker.country.append(this.picker.provinces[this.picker.countryWheel.getCurrentItem()]);
        this.picker.country.append(" ");
        this.picker.country.append(this.picker.cityData[this.picker.countryWheel.getCurrentItem()][this.picker.cityData[this.picker.countryWheel.getCurrentItem()].length / 2]);
        Logger.debug("KKK", "countries = " + this.picker.provinces[this.picker.countryWheel.getCurrentItem()] + " 2222 = " + this.picker.cityData[this.picker.countryWheel.getCurrentItem()][this.picker.cityData[this.picker.countryWheel.getCurrentItem()].length / 2]);
        this.picker.updateCityWheel(this.picker.cityWheel, this.picker.cityData, this.picker.countryWheel.getCurrentItem());
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        this.picker.suppressCallbacks = true;
    }
}
