/*
 * Handles the server reply to binding a Tencent Weibo account on AddFriendsUI. It toasts the
 * server msg and clears the stored Tencent token when the bind does not succeed.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AddFriendsRequestCallback implements ResponseCallback {
    final AddFriendsUI owner;

    AddFriendsRequestCallback(AddFriendsUI addFriendsUI) {
        owner = addFriendsUI;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        // An errcode of "0" counts as success. Anything else, including a null response, clears
        // the token.
        if (response != null && TextUtils.equals("0", response.optString("errcode"))) {
            owner.showToast(response.optString("msg"));
        } else {
            if (response != null) {
                owner.showToast(response.optString("msg"));
            }
            PrefsHelper.clearTencentToken(owner);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError e, int code, String msg) {
        // A Volley exception is only logged and the token is kept. A plain error message is
        // toasted and clears the token.
        if (e != null) {
            e.printStackTrace();
        } else {
            owner.showToast(msg);
            PrefsHelper.clearTencentToken(owner);
        }
    }
}
