/*
 * Success listener for the registration code check. It opens RegInfoUI carrying the full phone
 * number and the chosen password.
 */
package com.lorbevex.nextapp.ui.login;

import android.content.Intent;

import com.lorbevex.nextapp.ui.share.SuccessListener;
import com.lorbevex.nextapp.util.AppUtils;

class RegInfoJumpCallback implements SuccessListener {
    private final String phoneNumber;
    private final String password;
    private final RegPhoneUI regPhoneUI;

    RegInfoJumpCallback(RegPhoneUI regPhoneUI, String phoneNumber, String password) {
        this.regPhoneUI = regPhoneUI;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(regPhoneUI, RegInfoUI.class);
        // The country code is read from regPhoneUI when onSuccess runs, not when the callback is
        // built. For example, code "86" and phone "12345" give "+86 12345".
        intent.putExtra("phoneNum", "+" + regPhoneUI.country.getCode() + " " + phoneNumber);
        intent.putExtra("password", password);
        regPhoneUI.startActivity(intent);
        AppUtils.applyTransition(regPhoneUI, true);
    }

}
