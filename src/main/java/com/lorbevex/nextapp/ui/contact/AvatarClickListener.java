/*
 * Opens the profile of the user given at construction when the bound view is clicked, using the
 * contact-add screen as the launching context.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class AvatarClickListener implements View.OnClickListener {
    final ContactAddPressBuildUI owner;
    private final UserInfo target;

    AvatarClickListener(ContactAddPressBuildUI ui, UserInfo vo) {
        owner = ui;
        target = vo;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUserInfo(owner, target, false);
    }

}
