/*
 * Handles the reply to inviting the ids in selectedList. On success it toasts the message and adds
 * those ids to userIds, so later pickers receive them. It then runs InviteListRefresher after 500
 * ms on a Handler tied to the calling thread's Looper. On error the refresh spinner stops, and
 * desc is toasted only when there is no VolleyError cause.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;

import org.json.JSONObject;

class InviteLoadCallback implements ResponseCallback {
    private final ArrayList selectedList;
    final InviteListUI ui;

    InviteLoadCallback(InviteListUI inviteListUI, ArrayList selectedList) {
        this.ui = inviteListUI;
        this.selectedList = selectedList;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError cause, int code, String desc) {
        this.ui.refreshLayout.setRefreshing(false);
        if (cause != null) {
            cause.printStackTrace();
        } else {
            ToastHelper.show(this.ui, desc);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.ui.showToast(jsonObject.optString("msg"));
            this.ui.userIds.addAll(this.selectedList);
            new Handler().postDelayed(new InviteListRefresher(this), 500);
        }
    }
}
