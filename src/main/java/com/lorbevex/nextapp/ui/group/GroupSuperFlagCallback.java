/*
 * Handles the reply to a group manager request whose success closes the manager screen. It sets
 * resultType from managerType, finishes the activity and deletes the group's local chat.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class GroupSuperFlagCallback implements ResponseCallback {

    final GroupManagerUI activity;

    GroupSuperFlagCallback(GroupManagerUI activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        if (error != null) {
            error.printStackTrace();
            activity.showToast(activity.getString(R.string.error));
        } else {
            activity.showToast(errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.showToast(result.optString("msg"));
        // A managerType of 0 gives resultType 1, and any other value gives 2; both branches finish
        // the activity.
        if (activity.managerType == 0) {
            activity.resultType = 1;
            activity.finish();
        } else {
            activity.resultType = 2;
            activity.finish();
        }
        // finish does not end this method, so the chat "superGroup-" plus the group id is still
        // deleted afterwards.
        ChatDatabaseManager.getInstance().deleteChatByChatId("superGroup-" + activity.groupId);
    }
}
