/*
 * Runs when a birthday wheel settles. The wheel's position indexes the matching WheelItem list,
 * and the item's value goes to setYear, setMonth or setDate; computeAge then refreshes the age and
 * the timestamp.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.util.Logger;

class BirthdayWheelScrollListener implements OnContentReadyListener {

    final BirthdayPickerDialog dialog;

    BirthdayWheelScrollListener(BirthdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutReady(WheelPicker picker) {
        int position = picker.getSelectedItemPosition();
        if (picker == dialog.yearWheel) {
            WheelItem item = (WheelItem) dialog.years.get(position);
            dialog.setYear(item.value);
        } else if (picker == dialog.monthWheel) {
            WheelItem item = (WheelItem) dialog.months.get(position);
            dialog.setMonth(item.value);
        } else {
            // Any picker that is neither the year wheel nor the month wheel is treated as the day
            // wheel.
            WheelItem item = (WheelItem) dialog.days.get(position);
            dialog.setDate(item.value);
        }
        dialog.computeAge();
        // selectedMonth is logged 0-based, so May appears as 04.
        Logger.debug("KKK", "用户滑动 " + String.format("Date: %d/%02d/%02d", dialog.selectedYear, dialog.selectedMonth, dialog.selectedDay));
    }
}
