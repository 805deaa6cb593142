/*
 * When the dialog is cancelled, it stores "tempGxb" as true in the "userinfo" preferences. It then
 * opens RegisterRecommendListUI and calls applyTransition with true.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class RegisterRecommendAddCallback implements CancelCallback {
    final RegisterRecommendUI owner;

    RegisterRecommendAddCallback(RegisterRecommendUI ui) {
        owner = ui;
    }

    @Override
    public void onCancel() {
        PrefsHelper.putBoolean(owner, "userinfo", "tempGxb", true);
        Intent intent = new Intent(owner, RegisterRecommendListUI.class);
        owner.startActivity(intent);
        AppUtils.applyTransition(owner, true);
    }
}
