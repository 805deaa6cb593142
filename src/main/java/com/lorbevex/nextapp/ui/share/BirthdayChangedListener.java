/*
 * Reacts to any of the birthday wheels turning. It first rebuilds the day wheel for the chosen
 * year and month, then reads the three wheel positions back as a date. If that date is later than
 * today, it shows a toast and leaves the text unchanged. Otherwise it writes the date, with month
 * and day padded to two digits, into the TextView it was given.
 */
package com.lorbevex.nextapp.ui.share;

import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class BirthdayChangedListener implements OnWheelChangedListener {

    final RegisterUtil owner;
    private TextView birthdayText;

    /**
     * The TextView is captured here, so the owner must already hold the birthday TextView when it
     * builds these listeners.
     */
    public BirthdayChangedListener(RegisterUtil owner, TextView birthdayTextView) {
      super();
      this.owner = owner;
      birthdayText = birthdayTextView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

      owner.updateDayWheel(owner.yearWheel, owner.monthWheel, owner.dayWheel);

      // Year index 0 maps to currentYear - 150, so index 150 is the current year and index 132 is
      // 18 years before it.
      int year = owner.currentYear - 150 + owner.yearWheel.getCurrentItem();
      int month = owner.monthWheel.getCurrentItem() + 1;
      int dayOfMonth = owner.dayWheel.getCurrentItem() + 1;

      Calendar calendar = Calendar.getInstance();

      // Only the current year needs checking, because the year wheel ends at currentYear and no
      // later year can be picked.
      if (year == calendar.get(Calendar.YEAR)) {
        if (month > calendar.get(Calendar.MONTH) + 1) {
          ToastHelper.show(owner.activity, "生日不能大于今天");
          return;
        } else if (month == calendar.get(Calendar.MONTH) + 1) {
          if (dayOfMonth > calendar.get(Calendar.DAY_OF_MONTH)) {
            ToastHelper.show(owner.activity, "生日不能大于今天");
            return;
          }
        }
      }

      // Wheel items are zero-based, so index 2 becomes month 3 and is padded to "03", while 11
      // stays "11".
      String monthStr = owner.monthWheel.getCurrentItem() + 1  > 9 ? (owner.monthWheel.getCurrentItem() + 1) + "" : "0" + (owner.monthWheel.getCurrentItem() + 1);
      String dayStr = owner.dayWheel.getCurrentItem() + 1 > 9 ? (owner.dayWheel.getCurrentItem() + 1) + "" : "0" + (owner.dayWheel.getCurrentItem() + 1);

      birthdayText.setText(owner.activity.getString(R.string.reg_info_birthday_time, (owner.currentYear - 150 + owner.yearWheel.getCurrentItem()), monthStr, dayStr));
    }
  }
