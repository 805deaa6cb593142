/*
 * Handles the server reply to binding a Weibo account. When errcode is "0", it shows the message
 * and writes the Weibo uid into the stored user info. Any other reply, and any server-reported
 * error, shows the message and clears the stored Weibo token.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.TextUtils;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class WeiboBindCallback implements ResponseCallback {

    final GroupInviteMemberUI activity;

    WeiboBindCallback(GroupInviteMemberUI activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        if (error != null) {
            // Volley errors are only logged and leave the stored token in place.
            error.printStackTrace();
        } else {
            activity.showToast(errMsg);
            PrefsHelper.clearSinaToken(activity);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null && TextUtils.equals("0", result.optString("errcode"))) {
            activity.showToast(result.optString("msg"));
            try {
                // The stored user info is a JSON object with a userinfo member; the Weibo uid is
                // added there as sinaweibo, and the whole object is written back under the same
                // keys.
                String userInfoString = PrefsHelper.getString(activity, "userinfo", "user_userinfo");
                JSONObject userObj = new JSONObject(userInfoString);
                JSONObject user = userObj.optJSONObject("userinfo");
                user.putOpt("sinaweibo", PrefsHelper.getSinaToken(activity).getUid());
                userObj.putOpt("userinfo", user);
                userInfoString = userObj.toString();
                PrefsHelper.putString(activity, "userinfo", "user_userinfo", userInfoString);
            } catch (Exception e) {
                // Any failure while parsing or writing the stored user info is only logged, after
                // the success toast has already been shown.
                e.printStackTrace();
            }
        } else {
            activity.showToast(result.optString("msg"));
            PrefsHelper.clearSinaToken(activity);
        }
    }
}
