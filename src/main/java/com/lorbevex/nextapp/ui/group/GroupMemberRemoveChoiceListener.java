/*
 * Handles the menu shown for an ordinary member in the member list. Option 0 sends a remove_group
 * request for the member, and any other option opens the add-to-blacklist dialog for them.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GroupMemberRemoveChoiceListener implements OptionSelectListener {

    final GroupMemberListUI activity;
    private final String memberUid;

    GroupMemberRemoveChoiceListener(GroupMemberListUI activity, String memberUid) {
        this.activity = activity;
        this.memberUid = memberUid;
    }

    @Override
    public void onSelect(int percent) {
        switch (percent) {
            case 0:
                Map<String, String> dataMap = new HashMap<>();
                // The request carries the current user's uid, the group id and remove_uid for the
                // member. The reply goes to GroupMemberRemoveCallback, which removes the member
                // locally on success.
                dataMap.put("uid", NextApplication.currentUser.getUid() + "");
                dataMap.put("gid", activity.groupId + "");
                dataMap.put("remove_uid", memberUid);
                JSONObject requestData = activity.netRequest.buildParams("group", "remove_group", NextApplication.currentUser.getToken(), dataMap);

                activity.netRequest.request(requestData, new GroupMemberRemoveCallback(this, memberUid));
                break;
            default:
                activity.showAddBlackDialog(memberUid);
                break;
        }
    }
}
