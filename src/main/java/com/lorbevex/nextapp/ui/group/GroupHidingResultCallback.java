/*
 * Reports the outcome of the group-hiding request and, only on success, copies the switch state
 * into the manager activity's hiding field.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class GroupHidingResultCallback implements ResponseCallback {

    final GroupHidingCheckListener owner;

    GroupHidingResultCallback(GroupHidingCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errId, String errMsg) {
        // Network failures show the generic error string; server-reported errors show the server's
        // message.
        if (error != null) {
            error.printStackTrace();
            owner.activity.showToast(owner.activity.getString(R.string.error));
        } else {
            owner.activity.showToast(errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        owner.activity.showToast(result.optString("msg"));
        // The switch is read when the response arrives, so hiding becomes 1 when it is checked and
        // 0 otherwise; after an error, hiding keeps its previous value.
        if (owner.activity.hidingSwitch.isChecked()) {
            owner.activity.hiding = 1;
        } else {
            owner.activity.hiding = 0;
        }
    }
}
