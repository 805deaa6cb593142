/*
 * Response handler for the password-reset request that RegPhoneUI.resetPassword sends. It drives
 * the screen's loading dialog across the request's start, error and success, and on success
 * returns to LoginUI.
 */
package com.lorbevex.nextapp.ui.login;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class RegPhoneResponseListener implements ResponseCallback {

    private final RegPhoneUI regPhoneUI;

    RegPhoneResponseListener(RegPhoneUI regPhoneUI) {
        this.regPhoneUI = regPhoneUI;
    }

    @Override
    public void onError(VolleyError error, int status, String msg) {
        // A Volley error gets the generic error string. Without one, the message passed in is
        // shown as it is.
        if (error != null) {
            error.printStackTrace();
            regPhoneUI.showToast(regPhoneUI.getString(R.string.error));
        } else {
            regPhoneUI.showToast(msg);
        }
        // The dialog is dismissed and set to null, so a later onRequestStart or callback does not
        // dismiss it twice.
        if (regPhoneUI.loadingDialog != null) {
            regPhoneUI.loadingDialog.dismiss();
            regPhoneUI.loadingDialog = null;
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (regPhoneUI.loadingDialog != null) {
            regPhoneUI.loadingDialog.dismiss();
            regPhoneUI.loadingDialog = null;
        }
        // optString returns an empty string when the response has no "msg" key.
        regPhoneUI.showToast(response.optString("msg"));
        Intent intent = new Intent(regPhoneUI, LoginUI.class);
        // With CLEAR_TOP, the activities above an existing LoginUI in the task are removed, so the
        // user lands back on the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        regPhoneUI.startActivity(intent);
        AppUtils.applyTransition(regPhoneUI, true);
    }

    @Override
    public void onRequestStart() {
        // Any dialog left from an earlier request is closed first, so only one is ever held in
        // loadingDialog.
        if (regPhoneUI.loadingDialog != null) {
            regPhoneUI.loadingDialog.dismiss();
            regPhoneUI.loadingDialog = null;
        }
        regPhoneUI.loadingDialog = LoadingDialogs.show(regPhoneUI, null,
                "正在重置密码...");
        // The dialog cannot be cancelled, so it stays up until onError or onSuccess dismisses it.
        regPhoneUI.loadingDialog.setCancelable(false);
    }
}
