/*
 * Opens LoginUI when the guide screen's login button is clicked, then applies the shared
 * transition on the guide activity.
 */
package com.lorbevex.nextapp.ui.login;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class GuideLoginClickListener implements View.OnClickListener {
    private final GuideUI guideUI;

    GuideLoginClickListener(GuideUI guideUI) {
        this.guideUI = guideUI;
    }

    @Override
    public void onClick(View v) {
        Intent loginIntent = new Intent(guideUI, LoginUI.class);
        guideUI.startActivity(loginIntent);
        AppUtils.applyTransition(guideUI, true);
    }
}
