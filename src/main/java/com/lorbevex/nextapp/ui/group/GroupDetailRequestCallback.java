/*
 * Handles the reply to an operation on the group detail screen. Both outcomes first close the
 * loading dialog and clear the reference. Success shows the server's "msg"; failure shows a
 * generic error for a Volley error, or the server text otherwise.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

/**
 * 群组详情操作的回调
 */

class GroupDetailRequestCallback implements ResponseCallback {

    final GroupDetailUI ui;

    GroupDetailRequestCallback(GroupDetailUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        // Setting the field to null after dismissing keeps a later reply from dismissing the same
        // dialog again.
        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
        }
        ui.showToast(response.optString("msg"));
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String errorMessage) {
        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
        }
        if (error != null) {
            error.printStackTrace();
            ui.showToast(ui.getString(R.string.error));
        } else {
            ui.showToast(errorMessage);
        }
    }
}
