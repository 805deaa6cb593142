/*
 * Handles the server reply to a request for a new discussion group. Start shows the owner's
 * loading indicator and both outcomes dismiss it. On success the new group id and the chosen
 * members go to the owner, and the group list is reloaded shortly afterwards.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class DiscussGroupListCallback implements ResponseCallback {
    final DiscussGroupListUI owner;
    /**
     * Members chosen for the new group, kept so onSuccess can pass them on with the new group id.
     */
    private final List members;

    DiscussGroupListCallback(DiscussGroupListUI ui, List list) {
        owner = ui;
        members = list;
    }

    @Override
    public void onRequestStart() {
        owner.showLoading();
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int ret, String msg) {
        owner.dismissLoading();
        // A transport error shows a generic error string, while a server-side failure shows the
        // server's own message.
        if (error != null) {
            error.printStackTrace();
            owner.showToast(owner.getString(R.string.error));
        } else {
            owner.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        owner.showToast(data.optString("msg"));
        owner.dismissLoading();
        // optString gives "" when "cid" is absent, so onGroupCreated may receive an empty id.
        owner.onGroupCreated(data.optString("cid"), members);
        // After a 500 ms delay, RefreshAfterJoinTask starts the refresh spinner and reloads the
        // groups.
        new Handler().postDelayed(new RefreshAfterJoinTask(this), 500L);
    }
}
