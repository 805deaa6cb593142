/*
 * Handles the action menu for a member who is already a manager in the member list. Option 0 asks
 * for confirmation in a dialog whose OK listener, ManagerCancelConfirmListener, sends the
 * cancel-manager request. Option 1 sends a remove_group request and removes the member locally on
 * success. Option 2 opens the add-to-blacklist dialog, and other values do nothing.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GroupMemberOperationListener implements OptionSelectListener {

    final GroupMemberListUI activity;
    /**
     * Uid and display name of the member the menu was opened for; the name travels on to the
     * manager-change message sent after a successful cancel.
     */
    private final String memberUid;
    private final String memberName;

    GroupMemberOperationListener(GroupMemberListUI activity, String memberUid, String memberName) {
        this.activity = activity;
        this.memberUid = memberUid;
        this.memberName = memberName;
    }


    @Override
    public void onSelect(int percent) {
        Map<String, String> dataMap = null;
        JSONObject requestData = null;
        switch (percent) {
            case 0:
                MyViewDialogFragment dialogFragment = new MyViewDialogFragment();
                dialogFragment.setTexts(activity.getString(R.string.manager), activity.getString(R.string.cancel_him_manager));

                dialogFragment.setOkListener(new ManagerCancelConfirmListener(this, memberUid, memberName));
                dialogFragment.show(activity.getSupportFragmentManager(), "mdf");
                break;
            case 1:
                dataMap = new HashMap<>();
                dataMap.put("uid", NextApplication.currentUser.getUid() + "");
                dataMap.put("gid", activity.groupId + "");
                // remove_uid names the member to remove, while uid is the current user making the
                // request.
                dataMap.put("remove_uid", memberUid);
                requestData = activity.netRequest.buildParams("group", "remove_group", NextApplication.currentUser.getToken(), dataMap);

                activity.netRequest.request(requestData, new GroupMemberRemoveFromMenuCallback(this, memberUid));
                break;
            case 2:
                activity.showAddBlackDialog(memberUid);
                break;
        }
    }
}
