/*
 * Success listener for the code check in reset mode. Once the code is accepted, it sends the new
 * password captured at click time.
 */
package com.lorbevex.nextapp.ui.login;

import com.lorbevex.nextapp.ui.share.SuccessListener;

class RegPhoneRetryCallback implements SuccessListener {
    private final RegPhoneUI regPhoneUI;
    private final String password;

    RegPhoneRetryCallback(RegPhoneUI regPhoneUI, String password) {
        this.regPhoneUI = regPhoneUI;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        regPhoneUI.resetPassword(password);
    }
}
