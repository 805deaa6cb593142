/*
 * Opens the profile of the user bound to a row through AppUtils.openUserInfo, passing false as its
 * flag. The adapter's context is cast to Activity, so any other context type throws.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class ItemOpenClickListener implements View.OnClickListener {
    final NearbyListAdapter adapter;
    private final UserInfo user;

    ItemOpenClickListener(NearbyListAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openUserInfo((Activity) adapter.context, user, false);
    }
}
