/*
 * Generic result handler for group manager requests that only shows toasts. It shows the server's
 * msg on success, the server's message for server errors and the generic error string for network
 * failures.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class GroupManagerResultCallback implements ResponseCallback {

    final GroupManagerUI activity;

    GroupManagerResultCallback(GroupManagerUI activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        if (error != null) {
            error.printStackTrace();
            activity.showToast(activity.getString(R.string.error));
        } else {
            activity.showToast(errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.showToast(result.optString("msg"));
    }
}
