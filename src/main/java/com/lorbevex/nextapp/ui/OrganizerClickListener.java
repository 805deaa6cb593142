/*
 * Opens the profile of the event's user, the same user HostClickListener opens, when the organizer
 * avatar exists.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

// 活动组织人点击
class OrganizerClickListener implements View.OnClickListener {

    final EventDetailUI activity;

    OrganizerClickListener( EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only helpAvatar is checked, so activity.event must already be set.
        if(activity.helpAvatar!=null){
            AppUtils.openUserInfo(activity, activity.event.getUser(), false);
        }
    }
}
