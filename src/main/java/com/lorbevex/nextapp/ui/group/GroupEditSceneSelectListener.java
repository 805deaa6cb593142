/*
 * Opens the scene picker that matches the chosen option. Option 0 starts the dating scene list
 * without waiting for a result. Any other option starts the custom scene picker for request code
 * 10. For roaming groups the group's own coordinates are passed; otherwise the custom picker gets
 * the stored user location.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.CustomSceneSelectUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

/**
 * 修改群场景的选择监听
 */

class GroupEditSceneSelectListener implements OptionSelectListener {
    final GroupEditActivityUI ui;

    GroupEditSceneSelectListener(GroupEditActivityUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSelect(int i) {
        if (i == 0) {
            Intent intent = new Intent(ui, DatingSceneUI.class);
            intent.putExtra("isLauncher", "LauncherInviteUI");
            // Coordinates are passed only for roaming groups; otherwise the scene list gets no
            // location extras.
            if (ui.groupInfo.isRoam()) {
                intent.putExtra("isRoam", ui.groupInfo.isRoam());
                intent.putExtra("lat", ui.groupInfo.getLat());
                intent.putExtra("lon", ui.groupInfo.getLng());
            }
            ui.startActivity(intent);
            AppUtils.applyTransition(ui, false);
        } else {
            Intent mIntent = new Intent(ui, CustomSceneSelectUI.class);
            if (ui.groupInfo.isRoam()) {
                // Here lat and lon are turned into strings, while the branch above passes them in
                // their own type.
                mIntent.putExtra("lat", new StringBuilder(String.valueOf(ui.groupInfo.getLat())).toString());
                mIntent.putExtra("lon", new StringBuilder(String.valueOf(ui.groupInfo.getLng())).toString());
            } else {
                // The stored location has the form "lat,lng", e.g. "31.2,121.4" gives lat "31.2"
                // and lng "121.4"; an empty value or one without a comma leaves both as "0".
                String locationString = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
                String lat = "0";
                String lng = "0";
                if (!TextUtils.isEmpty(locationString) && locationString.contains(",")) {
                    String[] location = locationString.split(",");
                    lat = location[0];
                    lng = location[1];
                }
                mIntent.putExtra("lat", lat);
                mIntent.putExtra("lon", lng);
            }
            // Request code 10 identifies this picker's result when it returns to the screen.
            ui.startActivityForResult(mIntent, 10);
            AppUtils.applyTransition(ui, false);
        }
    }
}
