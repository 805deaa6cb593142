/*
 * Handles the server reply to binding a Sina Weibo account on AddFriendsUI. On success it writes
 * the Weibo uid into the cached user-info JSON in preferences. On a failure reply it clears the
 * stored Sina token.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AddFriendsBindCallback implements ResponseCallback {
    final AddFriendsUI owner;

    AddFriendsBindCallback(AddFriendsUI addFriendsUI) {
        owner = addFriendsUI;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        // Success means errcode is the string "0". A null response or any other code takes the
        // failure branch.
        if (response != null && TextUtils.equals("0", response.optString("errcode"))) {
            owner.showToast(response.optString("msg"));
            try {
                String userInfo = PrefsHelper.getString(owner, "userinfo", "user_userinfo");
                JSONObject object = new JSONObject(userInfo);
                JSONObject userObject = object.optJSONObject("userinfo");
                // Adds the key sinaweibo to the nested userinfo object, so {"userinfo":{...}}
                // becomes {"userinfo":{...,"sinaweibo":uid}}. putOpt skips the put when the uid is
                // null. Any exception here, such as stored JSON that cannot be parsed, is logged
                // and the stored value stays unchanged.
                userObject.putOpt("sinaweibo", PrefsHelper.getSinaToken(owner).getUid());
                object.putOpt("userinfo", userObject);
                String userJSON = object.toString();
                PrefsHelper.putString(owner, "userinfo", "user_userinfo", userJSON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (response != null) {
                owner.showToast(response.optString("msg"));
            }
            PrefsHelper.clearSinaToken(owner);
        }
    }

    @Override

    public void onError(com.android.volley.VolleyError e, int code, String msg) {
        // With a Volley exception the error is only logged and the token is kept. Only a plain
        // error message is toasted and clears the token.
        if (e != null) {
            e.printStackTrace();
        } else {
            owner.showToast(msg);
            PrefsHelper.clearSinaToken(owner);
        }
    }
}
