/*
 * Applies a gender filter choice on LauncherNearByPeopleUI by writing the static genderFilter,
 * resetting page, relabeling the right button and saving the code under the same preference key
 * NearByFilterSelectListener uses.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Handler;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.PrefsHelper;

class SexFilterSelectListener implements OptionSelectListener {

    final SexFilterClickListener parent;

    SexFilterSelectListener(SexFilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelect(int index) {
        // Posted 500 ms ahead, so SexFilterRefreshRunnable reads the filter set below.
        new Handler().postDelayed(new SexFilterRefreshRunnable(this), 500);

        if (index == 0) {
            LauncherNearByPeopleUI.genderFilter = "2";
            parent.owner.page = 1;
            parent.owner.rightButton.setText(parent.owner.sexFilterItems[Integer.parseInt("2")]);
        } else if (index == 1) {
            LauncherNearByPeopleUI.genderFilter = "1";
            parent.owner.page = 1;
        } else if (index == 2) {
            LauncherNearByPeopleUI.genderFilter = "0";
            parent.owner.page = 1;
        }
        // The code doubles as an index into sexFilterItems, e.g. index 2 sets "0" and shows
        // sexFilterItems[0].
        parent.owner.rightButton.setText(parent.owner.sexFilterItems[Integer.parseInt(LauncherNearByPeopleUI.genderFilter)]);
        PrefsHelper.putString(parent.owner, "userinfo", "nearby_people_filter", LauncherNearByPeopleUI.genderFilter);
    }
}
