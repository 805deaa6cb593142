/*
 * Opens the profile of the user whose avatar heads a row; DynamicAdapter.getView binds one to each
 * row's header image.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

final class AvatarClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    private final UserInfo user;

    AvatarClickListener(DynamicAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a user or a context; the cast needs the context to be an Activity.
        if (user != null && adapter.context != null) {
            AppUtils.openUserInfo((Activity)adapter.context,user,false);
        }
    }

}
