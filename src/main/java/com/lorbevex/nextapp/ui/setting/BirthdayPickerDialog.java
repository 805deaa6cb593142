/*
 * Shows a full-screen popup with year, month and day wheels for picking a birth date. show builds
 * the view and calls initView, which opens the popup, attaches a NumberWheelAdapter to each wheel
 * and fills the wheels with today's date selected. BirthdayWheelScrollListener then passes each
 * settled wheel value to setYear, setMonth or setDate and calls computeAge, which fills age and
 * timestampSeconds for BirthdaySureListener to deliver. year, month and day keep today's date,
 * while the selected fields track the wheels; months are 0-based throughout, as in Calendar.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class BirthdayPickerDialog extends LinearLayout implements View.OnClickListener {
    /**
     * Days per 0-based month in a common year; populateDays replaces February's entry by the
     * leap-year rule.
     */
    private static final int[] daysPerMonth = {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };
    private static final String[] monthNames = {
            "1 月", "2 月", "3 月", "4 月", "5 月", "6 月", "7 月", "8 月",
            "9 月", "10 月", "11 月", "12 月"
    };
    /**
     * Current year, month, day
     */
    int year;
    int month;
    int day;
    Context context = null;
    /**
     * These lists hold WheelItem objects in wheel order, so a wheel position indexes straight into
     * them to recover the value.
     */
    ArrayList months = new ArrayList();
    ArrayList years = new ArrayList();
    ArrayList days = new ArrayList();
    WheelPicker dayWheel = null;
    WheelPicker monthWheel = null;
    WheelPicker yearWheel = null;
    int selectedDay = 0;
    int selectedMonth = 0;
    int selectedYear = 0;
    /**
     * Birth time in seconds since the epoch; it starts as the current time and is updated by
     * computeAge.
     */
    long timestampSeconds = 0;
    /**
     * Age in whole years, or -1 for a future date; it stays 0 until computeAge first runs after a
     * scroll, so confirming at once reports age 0.
     */
    int age = 0;
    private PopupWindow popup;
    /**
     * One listener serves all three wheels and tells them apart by identity.
     */
    private OnContentReadyListener scrollListener = new BirthdayWheelScrollListener(this);

    public BirthdayPickerDialog(Context context) {
        super(context);

        this.context = context;
        View.inflate(context, R.layout.my_birthday_dialog, this);
    }

    /**
     * Rebuilds the day list for a 0-based month, with 29 or 28 days for February by the year's
     * leap status, and highlights the given day. For example, month 1 of 2024 gives 29 items
     * labeled 1 to 29. dayWheel must already have its adapter.
     */
    private void populateDays(int initialYear, int month, int day) {
        days.clear();
        int maxDayOfWeek = daysPerMonth[month];
        if (1 == month) {
            maxDayOfWeek = isLeapYear(initialYear) ? 29 : 28;
        }
        for (int i = 1; i <= maxDayOfWeek; i++) {
            days.add(new WheelItem(this, i, String.valueOf(i) + " 号", i == day));
        }
        ((NumberWheelAdapter) dayWheel.getAdapter()).setItems(days);
    }

    /**
     * cancel and sure are string resource ids; a cancel id of 0 hides the cancel button and its
     * divider line. ctx must be an Activity, because showPopup casts it.
     */
    public static void show(Context ctx, String title, int cancel, int sure, boolean touchOutside, DateSelectListener callback) {
        BirthdayPickerDialog view = new BirthdayPickerDialog(ctx);
        view.initView(title, cancel, sure, touchOutside, callback);
    }

    /**
     * The wheels get their adapters before initData runs, because initData fills them through
     * getAdapter.
     */
    private void initView(String title, int cancel, int sure, boolean touchOutside, final DateSelectListener callback) {
        showPopup();
        dayWheel = (WheelPicker) findViewById(R.id.wheel_date);
        monthWheel = (WheelPicker) findViewById(R.id.wheel_month);
        yearWheel = (WheelPicker) findViewById(R.id.wheel_year);
        dayWheel.setOnEndFlingListener(scrollListener);
        monthWheel.setOnEndFlingListener(scrollListener);
        yearWheel.setOnEndFlingListener(scrollListener);
        dayWheel.setSoundEffectsEnabled(true);
        monthWheel.setSoundEffectsEnabled(true);
        yearWheel.setSoundEffectsEnabled(true);
        NumberWheelAdapter adapter = new NumberWheelAdapter(this, context);
        yearWheel.setAdapter(adapter);
        adapter = new NumberWheelAdapter(this, context);
        monthWheel.setAdapter(adapter);
        adapter = new NumberWheelAdapter(this, context);
        dayWheel.setAdapter(adapter);

        initData();

        TextView titleView = (TextView) findViewById(R.id.dialog_format_title);
        TextView cancelView = (TextView) findViewById(R.id.dialog_format_cancel);
        TextView sureView = (TextView) findViewById(R.id.dialog_format_sure);

        titleView.setText(title);
        // Only when touchOutside is set does a tap on the outer area reach onClick and dismiss the
        // popup.
        if (touchOutside) {
            findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
        }
        if (cancel == 0) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
        }
        sureView.setText(sure);
        cancelView.setOnClickListener(new DialogCancelListener(this));
        sureView.setOnClickListener(new BirthdaySureListener(this, callback));
    }

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
     */
    private boolean isLeapYear(int year) {
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    /**
     * Takes today's date as both the reference date and the initial selection, fills all three
     * wheels, then scrolls each wheel to today.
     */
    private void initData() {
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
        selectedDay = day;
        selectedMonth = month;
        selectedYear = year;
        timestampSeconds = System.currentTimeMillis() / 1000;
        for (int i = 0; i < BirthdayPickerDialog.monthNames.length; ++i) {
            months.add(new WheelItem(this, i, BirthdayPickerDialog.monthNames[i], (i == month) ? true : false));
        }
        // last value: last year + 68
        int L = 1970;
        int H = 2038;
        // The year wheel spans 1970 to 2038 inclusive, 69 items, so position p stands for year
        // 1970 + p.
        for (int i = L; i <= H; ++i) {
            years.add(new WheelItem(this, i, String.valueOf(i) + " 年", (i == year) ? true : false));
        }
        // add items
        NumberWheelAdapter monthAdapter = (NumberWheelAdapter) monthWheel.getAdapter();
        monthAdapter.setItems(months);
        // add items
        NumberWheelAdapter yearAdapter = (NumberWheelAdapter) yearWheel.getAdapter();
        yearAdapter.setItems(years);
        populateDays(this.year, this.month, this.day);
        // set current time
        monthWheel.setSelection(this.month);
        // Positions are offsets into the lists: for 2024-05-10 the month wheel gets position 4,
        // the year wheel 54 and the day wheel 9.
        yearWheel.setSelection(year - L);
        dayWheel.setSelection(this.day - 1);
    }

    private void showPopup() {
        // The popup is anchored on the activity's decor view and covers the whole screen.
        popup = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.setAnimationStyle(R.style.animationmsg);//设置动画
        popup.setFocusable(true);
        popup.setTouchable(true); // 设置PopupWindow可触摸
        popup.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
        popup.update();
    }

    /**
     * Calendar.set fixes hour and minute at 0, while seconds and milliseconds keep the current
     * time's values. The age is the difference in years, minus one if today's month and day come
     * before the birth month and day. With today 2024-05-10, a birth date of 2000-05-11 gives 23
     * and 2000-03-01 gives 24.
     */
    final void computeAge() {
        Calendar calendar = Calendar.getInstance();
        //记住月是从0开始的
        calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0);
        timestampSeconds = calendar.getTimeInMillis() / 1000;
        // A chosen date later than now gives -1, which BirthdaySureListener refuses.
        if (System.currentTimeMillis() / 1000 - timestampSeconds < 0) {
            age = -1;
        } else {
            age = year - selectedYear;
            if (month <= selectedMonth) {
                if (month == selectedMonth) {
                    if (day < selectedDay) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
        }
        Logger.debug("KKK", "birthday millis = " + String.valueOf(timestampSeconds));
    }

    /**
     * Called when the date selection has been changed by the user
     */
    final void setDate(int newDate) {
        // Only the day changes; year and month stay as they are.
        if (newDate != selectedDay) {
            selectedDay = newDate;
        }
    }

    final void setMonth(int newMonth) {
        if (newMonth != selectedMonth) {
            selectedMonth = newMonth;
            // The rebuilt day list marks today's day of month, and selectedDay is capped at the month's length.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // populateDays reads selectedYear, so February's length follows the chosen year rather
            // than the current one.
            populateDays(selectedYear, newMonth, day);
            selectedDay = Math.min(selectedDay, days.size());
        }
    }

    final void setYear(int newYear) {
        if (newYear != selectedYear) {
            this.selectedYear = newYear;
            // Only February's length depends on the year. With February chosen, moving from 2024
            // to 2023 rebuilds 28 days and caps a selected day of 29 at 28.
            if (selectedMonth == 1) {
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                populateDays(newYear, selectedMonth, day);
                selectedDay = Math.min(selectedDay, days.size());
            }
        }
    }

    /**
     * Clearing popup makes later calls do nothing.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the outer area is handled here, and it is registered only when touchOutside was
        // set.
        if (v.getId() == R.id.dialog_cancel_linear) {
            dismiss();
        }
    }
}
