/*
 * Handles the server reply to a Weibo bind request. On errcode "0" it shows the message and copies
 * the uid from the stored Sina token into the cached userinfo JSON in preferences. Any other
 * errcode, or an error reply that carries no VolleyError, clears the stored Sina token.
 */
package com.lorbevex.nextapp.ui.share;

import android.text.TextUtils;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class WeiboBindCallback implements ResponseCallback {

    final ShareManager host;

    WeiboBindCallback(ShareManager host) {
        this.host = host;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int code, String message) {
        // A VolleyError only prints its stack trace and leaves the stored token in place; without
        // one, the server message is shown and the token is cleared.
        if(error!=null){
            error.printStackTrace();
        }else{
            ToastHelper.show(host.context, message);
            PrefsHelper.clearSinaToken(host.context);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        // errcode is compared as text, so a numeric 0 in the JSON also matches, because optString
        // converts it to "0".
        if (json != null && TextUtils.equals("0", json.optString("errcode"))) {
            ToastHelper.show(host.context, json.optString("msg"));
            try {
                // Reads the cached user JSON, sets userinfo.sinaweibo to the token's uid and
                // writes the whole root back. A parse failure or a missing userinfo object is
                // caught, leaving the cache unchanged.
                String userJson = PrefsHelper.getString(host.context, "userinfo", "user_userinfo");
                JSONObject root = new JSONObject(userJson);
                JSONObject userInfoJson = root.optJSONObject("userinfo");
                userInfoJson.putOpt("sinaweibo", PrefsHelper.getSinaToken(host.context).getUid());
                root.putOpt("userinfo", userInfoJson);
                String data = root.toString();
                PrefsHelper.putString(host.context, "userinfo", "user_userinfo", data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Any non-zero errcode shows the server message and drops the stored Sina token.
            ToastHelper.show(host.context, json.optString("msg"));
            PrefsHelper.clearSinaToken(host.context);
        }
    }

}
