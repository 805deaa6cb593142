/*
 * Handles the reply to deleting a group the user created. On success it toasts the server message
 * and returns result code 8081 with the group id. It then closes the screen and broadcasts a
 * group-changed event so other screens can refresh. On failure it shows a generic error for a
 * Volley error or the server text otherwise.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

/**
 * 删除创建的群组的回调
 */

class GroupDeleteCallback implements ResponseCallback {

    final GroupDetailUI ui;

    GroupDeleteCallback(GroupDetailUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        ToastHelper.show(ui, response.optString("msg"));
        Intent intent = new Intent();
        intent.putExtra("gid", ui.groupId);
        // The caller gets 8081 together with "gid" to tell which group was removed.
        ui.setResult(8081, intent);
        ui.finish();
        // The broadcast is sent after finish(), which only schedules the close, so the context is
        // still usable here.
        Intent intentNotifyRefresh = new Intent("com.lorbevex.nextapp.group_changed");
        LocalBroadcastManager.getInstance(ui).sendBroadcast(intentNotifyRefresh);
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String errorMessage) {
        if (error != null) {
            error.printStackTrace();
            ToastHelper.show(ui, ui.getString(R.string.error));
        } else {
            ToastHelper.show(ui, errorMessage);
        }
    }
}
