/*
 * Handles the server reply to renaming a group. The new name is shown and reported to the owner
 * only after the server accepts it, so a failure leaves the old name on screen. Both outcomes
 * close and clear the loading dialog.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class GroupNameUpdateCallback implements ResponseCallback {
    final DiscussGroupSettingUI owner;
    /**
     * Name that was sent in the request. It is applied only in onSuccess.
     */
    private final String groupName;

    GroupNameUpdateCallback(DiscussGroupSettingUI ui, String name) {
        owner = ui;
        groupName = name;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int ret, String msg) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }

        if (error != null) {
            error.printStackTrace();
            owner.showToast(owner.getString(R.string.error));
        } else {
            owner.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        owner.groupNameText.setText(groupName);
        owner.showToast(data.optString("msg"));

        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }

        // Runs last, after the label is updated and the dialog is gone.
        owner.onGroupNameChanged(groupName);
    }
}
