/*
 * Handles the reply to an add-friend request made from the offline user-info screen. On failure it
 * logs the error text, appends the viewed user's id to a pending list kept in preferences per
 * current user, and shows a prompt. On success it shows the response's "msg" text. onRequestStart
 * does nothing.
 */
package com.lorbevex.nextapp.ui.offline;

import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AddFriendCallback implements ResponseCallback {
    /**
     * Screen that supplies the viewed user's id, the preference context and the toasts.
     */
    final OffLineUserInfoUI activity;

    AddFriendCallback(OffLineUserInfoUI offLineUserInfoUI) {
        this.activity = offLineUserInfoUI;
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError, int i, String str) {
        Logger.debug("KKK", "添加好友失败： " + str);
        // pending friend ids are kept as a comma-separated list per current user
        String pendingIds = PrefsHelper.getString(this.activity, "userinfo", "OffLine_AddFriends_" + NextApplication.currentUser.getUid());
        // TextUtils.isEmpty covers both a missing and an empty value, so the first id is stored
        // alone; later ids go after a comma, e.g. "a" becomes "a,b".
        if (TextUtils.isEmpty(pendingIds)) {
            PrefsHelper.putString(this.activity, "userinfo", "OffLine_AddFriends_" + NextApplication.currentUser.getUid(), this.activity.user.getUid());
        } else {
            PrefsHelper.putString(this.activity, "userinfo", "OffLine_AddFriends_" + NextApplication.currentUser.getUid(), pendingIds + "," + this.activity.user.getUid());
        }
        this.activity.showToast(this.activity.getString(R.string.offline_addfriends_prompt));
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A null response shows nothing; optString gives an empty string when "msg" is absent.
        if (response != null) {
            this.activity.showToast(response.optString("msg"));
        }
    }
}
