/*
 * Handles the reply to a remove-member request started from GroupMemberRemoveChoiceListener, and
 * reaches the member list activity through that listener.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class GroupMemberRemoveCallback implements ResponseCallback {

    final GroupMemberRemoveChoiceListener owner;
    private final String memberUid;

    GroupMemberRemoveCallback(GroupMemberRemoveChoiceListener owner, String memberUid) {
        this.owner = owner;
        this.memberUid = memberUid;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(owner.activity, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Only a successful reply removes memberUid from the list; errors show a toast for server
        // messages and only log Volley errors.
        owner.activity.removeMember(memberUid);
    }
}
