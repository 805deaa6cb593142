/*
 * Opens the registration screen from the guide screen, with the login screen placed beneath it.
 */
package com.lorbevex.nextapp.ui.login;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class GuideRegisterClickListener implements View.OnClickListener {
    private final GuideUI guideUI;

    GuideRegisterClickListener(GuideUI guideUI) {
        this.guideUI = guideUI;
    }

    @Override
    public void onClick(View v) {
        // LoginUI is started first so it sits under RegPhoneUI in the back stack. RegPhoneUI gets
        // no isForget extra, so it opens in registration mode.
        Intent loginIntent = new Intent(guideUI, LoginUI.class);
        guideUI.startActivity(loginIntent);

        Intent intent = new Intent(guideUI, RegPhoneUI.class);
        guideUI.startActivity(intent);
        AppUtils.applyTransition(guideUI, true);
    }
}
