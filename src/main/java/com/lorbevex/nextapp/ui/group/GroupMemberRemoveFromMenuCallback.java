/*
 * Handles the reply to the remove request sent from GroupMemberOperationListener's manager menu,
 * and on success removes memberUid from the member list activity.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class GroupMemberRemoveFromMenuCallback implements ResponseCallback {

    final GroupMemberOperationListener owner;
    private final String memberUid;

    GroupMemberRemoveFromMenuCallback(GroupMemberOperationListener owner, String memberUid) {
        this.owner = owner;
        this.memberUid = memberUid;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        // Volley errors are only logged; server-reported errors show errMsg.
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(owner.activity, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        owner.activity.removeMember(memberUid);
    }
}
