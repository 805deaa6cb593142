/*
 * Sends the group-hiding setting to the server each time the hiding switch on the group manager
 * screen changes, and GroupHidingResultCallback handles the reply.
 */
package com.lorbevex.nextapp.ui.group;

import android.widget.CompoundButton;

import com.lorbevex.nextapp.NextApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GroupHidingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupManagerUI activity;

    GroupHidingCheckListener(GroupManagerUI activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Map<String, String> dataMap = new HashMap<>();
        // The flag comes from the switch's current state rather than the isChecked argument:
        // checked sends "1" and unchecked sends "0".
        if (activity.hidingSwitch.isChecked()) {
            dataMap.put("hiding", "1");
        } else {
            dataMap.put("hiding", "0");
        }
        dataMap.put("gid", activity.groupId + "");
        dataMap.put("uid", NextApplication.currentUser.getUid());
        // buildParams gets module "group", action "group_hiding" and the user's token alongside
        // the field map.
        JSONObject requestData = activity.apiClient.buildParams("group", "group_hiding", NextApplication.currentUser.getToken(), dataMap);
        activity.apiClient.request(requestData, new GroupHidingResultCallback(this));
    }
}
