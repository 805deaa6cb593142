/*
 * Opens the profile of the event's user, as returned by getUser, when tapped.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

// 点击主办方
class HostClickListener implements View.OnClickListener {

    final EventDetailUI activity;

    HostClickListener( EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only thirdAvatar is checked, so activity.event must already be set.
        if(activity.thirdAvatar !=null){
            AppUtils.openUserInfo(activity, activity.event.getUser(), false);
        }
    }
}
