/*
 * Sends the group notification-mask setting each time the notify switch on the group manager
 * screen changes. The clock icon is shown or hidden at once, before the server replies.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.widget.CompoundButton;

import com.lorbevex.nextapp.NextApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GroupMaskCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupManagerUI activity;

    GroupMaskCheckListener(GroupManagerUI activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Map<String, String> dataMap = new HashMap<>();
        // Checked sends mask "1" and shows the clock icon; unchecked sends "0" and hides it.
        if (activity.notifySwitch.isChecked()) {
            dataMap.put("mask", "1");
            activity.notifyClockIcon.setVisibility(View.VISIBLE);
        } else {
            dataMap.put("mask", "0");
            activity.notifyClockIcon.setVisibility(View.GONE);
        }
        // The user's token is passed to buildParams separately from the uid and gid fields.
        dataMap.put("gid", activity.groupId + "");
        dataMap.put("uid", NextApplication.currentUser.getUid());
        // The action is "mask_group", and GroupMaskResultCallback handles the reply.
        JSONObject requestData = activity.apiClient.buildParams("group", "mask_group", NextApplication.currentUser.getToken(), dataMap);

        activity.apiClient.request(requestData, new GroupMaskResultCallback(this));
    }
}
