/*
 * Keeps the login button enabled only while both LoginUI fields are non-empty, re-checking after
 * every edit.
 */
package com.lorbevex.nextapp.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {
    private final LoginUI loginUI;

    LoginPasswordWatcher(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read, not just s, so the result also holds for a change made in the
        // other field.
        String account = loginUI.accountInput.getText().toString(); // 账号
        String password = loginUI.passwordInput.getText().toString();// 密码
        int accountSize = account.length();
        int passwordSize = password.length();
        // Any character counts, including spaces. For example, lengths 3 and 0 disable the button.
        if (accountSize > 0 && passwordSize > 0) {
            loginUI.loginButton.setEnabled(true);
        } else {
            loginUI.loginButton.setEnabled(false);
        }
    }
}
