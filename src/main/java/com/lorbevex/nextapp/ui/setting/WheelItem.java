/*
 * One wheel entry for the birthday dialog: a numeric value for the dialog, a display label, and a
 * flag for today's value.
 */
package com.lorbevex.nextapp.ui.setting;

import android.graphics.Color;

public class WheelItem {

    public int value;

    public String label;

    public boolean selected = false;

    public int textColor = Color.BLACK;

    final BirthdayPickerDialog outer;

    public WheelItem(BirthdayPickerDialog outer, int value, String label, boolean selected) {
        this.outer = outer;
        this.value = value;
        this.label = label;
        this.selected = selected;

        // The item marked current is drawn in blue, all others in black.
        if (selected) {
            textColor = Color.BLUE;
        }
    }
}
