/*
 * Applies a gender filter choice on NearByPeopleUI: the index maps to a gender code, paging
 * resets, the button is relabeled and the code is saved to preferences.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Handler;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.PrefsHelper;

class NearByFilterSelectListener implements OptionSelectListener {

    final NearByFilterClickListener parent;

    NearByFilterSelectListener(NearByFilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelect(int index) {
        // The reload runs 500 ms later, so the gender set below is in place when
        // NearByFilterRefreshRunnable reads it.
        new Handler().postDelayed(new NearByFilterRefreshRunnable(this), 500);

        if (index == 0) {
            parent.owner.gender = "2";
            parent.owner.currentPage = 1;
            parent.owner.filterButton.setText(parent.owner.sexFilterNames[Integer.parseInt(parent.owner.gender)]);
        } else if (index == 1) {
            parent.owner.gender = "1";
            parent.owner.currentPage = 1;
        } else if (index == 2) {
            parent.owner.gender = "0";
            parent.owner.currentPage = 1;
        }

        // The gender code indexes sexFilterNames, e.g. index 1 sets "1" and shows
        // sexFilterNames[1]; an index outside 0 to 2 keeps the previous code.
        parent.owner.filterButton.setText(parent.owner.sexFilterNames[Integer.parseInt(parent.owner.gender)]);

        PrefsHelper.putString(parent.owner, "userinfo", "nearby_people_filter", parent.owner.gender);
    }
}
