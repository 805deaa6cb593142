/*
 * When the dialog is cancelled, it stores "tempGxb" as true in the "userinfo" preferences. It then
 * opens AddContactFriendsNewUI and calls applyTransition with false.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class RecommendAddFriendsCallback implements CancelCallback {
    final RecommentContactListUI owner;

    RecommendAddFriendsCallback(RecommentContactListUI ui) {
        owner = ui;
    }

    @Override
    public void onCancel() {
        // RegisterRecommendAddCallback sets the same key before it navigates.
        PrefsHelper.putBoolean(owner, "userinfo", "tempGxb", true);
        Intent intent = new Intent(owner, AddContactFriendsNewUI.class);
        owner.startActivity(intent);
        AppUtils.applyTransition(owner, false);
    }
}
