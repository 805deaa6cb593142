/*
 * Handles the reply to the group-creation permission request made from the group list. It shows a
 * loading dialog while the request runs and stores the create, join and maximum counts returned by
 * the server on the activity. It then sends the user either to the group-full screen or to address
 * selection for a new group.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;

import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class GroupCreatePermissionCallback implements ResponseCallback {

    final GroupListUI activity;

    GroupCreatePermissionCallback(GroupListUI activity) {
        this.activity = activity;
    }

    /**
     * Every callback here calls dismissLoadingDialog first. In onStart this happens before the
     * loading dialog opens.
     */
    @Override
    public void onRequestStart() {
        activity.dismissLoadingDialog();
        // The dialog is kept on the activity so that the later dismissLoadingDialog calls can
        // close it.
        activity.loadingDialog = LoadingDialogs.show(activity, null, "获取建群权限中");
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        activity.dismissLoadingDialog();
        // A Volley error is only logged; a toast appears only for a server-reported error, where
        // error is null.
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(activity, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.dismissLoadingDialog();
        JSONObject data = result.optJSONObject("data");
        activity.createNum = data.optInt("create_num");
        activity.joinNum = data.optInt("join_num");
        activity.groupMax = data.optInt("group_max");

        // When create_num is 0, the group-full screen opens with group_max as its maxNum extra.
        // Any other value, such as 2, starts address selection with request code 8080, and its
        // result comes back to the list activity.
        if (activity.createNum == 0) {
            Intent groupFullIntent = new Intent(activity, GroupFullUI.class);
            groupFullIntent.putExtra("maxNum", activity.groupMax);
            activity.startActivity(groupFullIntent);
            AppUtils.applyTransition(activity, false);
        } else {
            Intent intentCreate = new Intent(activity, GroupAddressSelected.class);
            activity.startActivityForResult(intentCreate, 8080);
            AppUtils.applyTransition(activity, false);
        }
    }
}
