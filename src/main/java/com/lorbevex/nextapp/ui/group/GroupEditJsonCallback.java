/*
 * Passes the reply to a group edit request to the edit screen's handler as a Message, which
 * handles it on the handler's thread.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Message;

import com.lorbevex.nextapp.callback.JsonCallback;

import org.json.JSONObject;

/**
 * 修改群资料的回调
 */

class GroupEditJsonCallback implements JsonCallback {
    final GroupEditActivityUI ui;

    GroupEditJsonCallback(GroupEditActivityUI ui) {
        this.ui = ui;
    }

    @Override
    public void onJson(JSONObject json) {
        Message msg = ui.handler.obtainMessage();
        // A null reply is marked with what = -1, which the handler treats as failure; otherwise
        // what keeps its default 0 and obj carries the JSON.
        if (json != null) {
            msg.obj = json;
        } else {
            msg.what = -1;
        }
        ui.handler.sendMessage(msg);
    }
}
