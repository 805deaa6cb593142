/*
 * On confirm, opens MainFragmentUI and calls applyTransition with true. Unlike the add path, it
 * does not set the "tempGxb" preference.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.ActionCallback;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.util.AppUtils;

class RegisterRecommendSkipCallback implements ActionCallback {
    final RegisterRecommendUI owner;

    RegisterRecommendSkipCallback(RegisterRecommendUI ui) {
        owner = ui;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(owner, MainFragmentUI.class);
        owner.startActivity(intent);
        AppUtils.applyTransition(owner, true);
    }
}
