/*
 * Reacts to the address-type tabs. For each of three known tabs it sets the tab styling, a search
 * keyword and an address type, then starts a POI search. Any other checked id changes nothing but
 * the cleared scene name.
 */
package com.lorbevex.nextapp.ui.group;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorbevex.nextapp.R;

class GroupAddressCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final GroupAddressSelected ui;

    GroupAddressCheckedListener(GroupAddressSelected ui) {
        this.ui = ui;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The scene name is cleared on every tab change, so an earlier choice does not carry over
        // to the new category.
        ui.sceneName = "";
        int i;
        switch (checkedId) {
            case R.id.group_rg_work:
                for (i = 0; i < group.getChildCount(); i++) {
                    // The tab's position must match its id: the work tab is child 0, village child
                    // 1 and school child 2.
                    ui.styleTab((RadioButton) group.getChildAt(i), i == 0);
                    // The keyword searched ("building") differs from the type stored ("office
                    // building") for this tab.
                    ui.searchQuery = "大厦";
                    ui.startPoiSearch();
                    ui.addressType = "写字楼";
                }
                break;
            case R.id.group_rg_village:
                for (i = 0; i < group.getChildCount(); i++) {
                    ui.styleTab((RadioButton) group.getChildAt(i), i == 1);
                    ui.searchQuery = "小区";
                    ui.startPoiSearch();
                    ui.addressType = "小区";
                }
                break;
            case R.id.group_rg_school:
                for (i = 0; i < group.getChildCount(); i++) {
                    ui.styleTab((RadioButton) group.getChildAt(i), i == 2);
                    ui.searchQuery = "学校";
                    ui.startPoiSearch();
                    ui.addressType = "学校";
                }
                break;
        }
    }
}
