/*
 * When a dialog's cancel action fires on AddFriendsUI, sets the tempGxb flag in the userinfo
 * preferences and opens AddContactFriendsNewUI with the app's transition.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class AddFriendsInviteListener implements CancelCallback {
    final AddFriendsUI owner;

    AddFriendsInviteListener(AddFriendsUI addFriendsUI) {
        owner = addFriendsUI;
    }

    @Override
    public void onCancel() {
        PrefsHelper.putBoolean(owner, "userinfo", "tempGxb", true);
        owner.startActivity(new Intent(owner, AddContactFriendsNewUI.class));
        AppUtils.applyTransition(owner, false);
    }
}
