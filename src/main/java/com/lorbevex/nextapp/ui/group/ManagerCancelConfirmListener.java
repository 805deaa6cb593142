/*
 * Confirmation handler for cancelling a member's manager role. When the dialog fires onCancel, it
 * sends a cancel_manage request for that member, and ManagerCancelResultCallback updates the list
 * on success.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.CancelCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ManagerCancelConfirmListener implements CancelCallback {

    final GroupMemberOperationListener owner;
    private final String memberUid;
    private final String memberName;

    ManagerCancelConfirmListener(GroupMemberOperationListener owner, String memberUid, String memberName) {
        this.owner = owner;
        this.memberUid = memberUid;
        this.memberName = memberName;
    }

    @Override
    public void onCancel() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("uid", NextApplication.currentUser.getUid() + "");
        dataMap.put("gid", owner.activity.groupId + "");
        // manage_uid names the member losing the role, while uid is the current user sending the
        // request.
        dataMap.put("manage_uid", memberUid);
        JSONObject requestData = owner.activity.netRequest.buildParams("group", "cancel_manage", NextApplication.currentUser.getToken(), dataMap);

        owner.activity.netRequest.request(requestData, new ManagerCancelResultCallback(this, memberUid, memberName));
    }
}
