/*
 * Applies a gender filter chosen in an option picker. The picked position is mapped to a filter
 * code, the button label is updated, the code is saved under "nearby_people_filter", and the list
 * is filtered again.
 */
package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.PrefsHelper;

class FilterSelectHandler implements OptionSelectListener {
    final OnLineListUI activity;

    FilterSelectHandler(OnLineListUI onLineListUI) {
        this.activity = onLineListUI;
    }

    @Override
    public void onSelect(int position) {
        // The mapping is reversed: 0 gives "2", 1 gives "1" and 2 gives "0". Any other position
        // keeps the previous value.
        if (position == 0) {
            this.activity.filterValue = "2";
        } else if (position == 1) {
            this.activity.filterValue = "1";
        } else if (position == 2) {
            this.activity.filterValue = "0";
        }
        // The code is also an index into sexFilterItems, so position 0 shows item 2.
        this.activity.filterButton.setText(this.activity.sexFilterItems[Integer.parseInt(this.activity.filterValue)]);
        PrefsHelper.putString(this.activity, "userinfo", "nearby_people_filter", this.activity.filterValue);
        this.activity.filterPeople();
    }
}
