/*
 * Removes one member from the member list activity once a request for that member succeeds;
 * failures leave the list as it is.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class GroupMemberRefreshCallback implements ResponseCallback {

    final GroupMemberListUI activity;
    private final String memberUid;

    GroupMemberRefreshCallback(GroupMemberListUI activity, String memberUid) {
        this.activity = activity;
        this.memberUid = memberUid;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        // Volley errors are only logged, while server-reported errors show errMsg as a toast.
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(activity, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.removeMember(memberUid);
    }
}
