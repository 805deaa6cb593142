/*
 * Handles the server reply to changing a group's notification mask. On success it shows the server
 * message and stores the masked flag for the group's local chat record. Errors only show a
 * message.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class GroupNotifyCallback implements ResponseCallback {
    final DiscussGroupSettingUI owner;

    GroupNotifyCallback(DiscussGroupSettingUI ui) {
        owner = ui;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int ret, String msg) {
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

        try {
            // The chat id is "group-" plus owner.groupId. The stored flag is true exactly when
            // maskCheckBox is checked at the moment the reply arrives.
            ChatDatabaseManager.getInstance().setChatMasked((new StringBuilder("group")).append("-").append(owner.groupId).toString(), TextUtils.equals("1", owner.maskCheckBox.isChecked() ? "1" : "0"));
        } catch (Exception e) {
            // A database failure is printed and swallowed, because the success toast has already
            // been shown.
            e.printStackTrace();
        }
    }
}
