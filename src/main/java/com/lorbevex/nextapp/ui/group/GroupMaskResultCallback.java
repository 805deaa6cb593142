/*
 * Handles the reply to the mask request. On success it records the switch state in the activity's
 * mask field and marks the local chat for this group as masked or unmasked. Errors only show a
 * toast and change nothing.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.TextUtils;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class GroupMaskResultCallback implements ResponseCallback {

    final GroupMaskCheckListener owner;

    GroupMaskResultCallback(GroupMaskCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        if (error != null) {
            error.printStackTrace();
            owner.activity.showToast(owner.activity.getString(R.string.error));
        } else {
            owner.activity.showToast(errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        owner.activity.showToast(result.optString("msg"));
        // The switch is read when the response arrives, giving 1 for checked and 0 otherwise.
        if (owner.activity.notifySwitch.isChecked()) {
            owner.activity.mask = 1;
        } else {
            owner.activity.mask = 0;
        }
        try {
            ChatDatabaseManager chatDatabaseManager = ChatDatabaseManager.getInstance();
            // The local chat id is "superGroup-" plus the group id, so group 42 maps to
            // "superGroup-42"; the masked flag equals whether the switch is checked.
            chatDatabaseManager.setChatMasked("superGroup-" + owner.activity.groupId, TextUtils.equals("1", owner.activity.notifySwitch.isChecked() ? "1" : "0"));
        } catch (Exception e) {
            // A local database failure is only logged, after the mask field and toast have already
            // been updated.
            e.printStackTrace();
        }

    }
}
