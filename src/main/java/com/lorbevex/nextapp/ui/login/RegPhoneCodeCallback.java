/*
 * Success listener tied to a RegPhoneCodeUI. Its onSuccess body is empty, so a success reported to
 * it changes nothing on screen.
 */
package com.lorbevex.nextapp.ui.login;

import com.lorbevex.nextapp.ui.share.SuccessListener;

class RegPhoneCodeCallback implements SuccessListener {

    private final RegPhoneCodeUI regPhoneCodeUI;

    RegPhoneCodeCallback(RegPhoneCodeUI regPhoneCodeUI) {
        this.regPhoneCodeUI = regPhoneCodeUI;
    }

    @Override
    public void onSuccess() {

    }
}
