/*
 * Opens the profile of the first entry in the event's invitation list when the view is tapped.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

// 首位参与人点击
class FirstGuestClickListener implements View.OnClickListener {

    final EventDetailUI activity;

    FirstGuestClickListener( EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until the avatar view and the event exist and the list has at least one
        // entry, which keeps get(0) in range.
        if (activity.inviteAvatar != null && activity.event != null && activity.event.getInvitations().size() > 0) {
            UserInfo userInfo = activity.event.getInvitations().get(0);
            AppUtils.openUserInfo(activity, userInfo, false);
        }
    }
}
