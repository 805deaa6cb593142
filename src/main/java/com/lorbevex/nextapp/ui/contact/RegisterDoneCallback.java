/*
 * Handles the reply to finishing the registration recommendation step. Both outcomes re-enable
 * confirmButton. Success also shows the server message and opens MainFragmentUI.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.util.AppUtils;

import org.json.JSONObject;

class RegisterDoneCallback implements com.lorbevex.nextapp.util.ResponseCallback {
    final RegisterRecommendListUI owner;

    RegisterDoneCallback(RegisterRecommendListUI ui) {
        owner = ui;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int i, String msg) {
        // A transport error is only printed, while a server failure shows its message. Neither
        // navigates away.
        if (error != null) {
            error.printStackTrace();
        } else {
            owner.showToast(msg);
        }
        // Re-enabling here means the user can try again after any failure.
        owner.confirmButton.setEnabled(true);
    }

    @Override
    public void onSuccess(JSONObject response) {
        owner.showToast(response.optString("msg"));
        // Success re-enables finishButton, and so does an error.
        owner.confirmButton.setEnabled(true);
        Intent intent = new Intent(owner, MainFragmentUI.class);
        owner.startActivity(intent);
        AppUtils.applyTransition(owner, true);
    }

}
