/*
 * Handles the reply to the cancel-manager request. On success it sets the member's manage level in
 * the member list, refreshes the adapter and sends a manager-change message with the member's
 * name. The activity is reached through the confirm listener and the menu listener that owns it.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.TextUtils;

import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.NearbyUser;

import org.json.JSONObject;

class ManagerCancelResultCallback implements ResponseCallback {

    final ManagerCancelConfirmListener owner;
    private final String memberUid;
    private final String memberName;

    ManagerCancelResultCallback(ManagerCancelConfirmListener owner, String memberUid, String memberName) {
        this.owner = owner;
        this.memberUid = memberUid;
        this.memberName = memberName;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(owner.owner.activity, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Every member whose uid equals memberUid gets manageLevel 2, and the adapter receives the
        // whole list again for each match. If no member matches, the list is unchanged, but the
        // message is still sent.
        for (int index = 0, size = owner.owner.activity.members.size(); index < size; index++) {
            NearbyUser user = owner.owner.activity.members.get(index);
            if (TextUtils.equals(memberUid, user.getUid())) {
                owner.owner.activity.members.get(index).setManageLevel(2);
                owner.owner.activity.adapter.setMembers(owner.owner.activity.members);
            }
        }
        owner.owner.activity.sendSetManagerMessage(memberName, false);
    }
}
