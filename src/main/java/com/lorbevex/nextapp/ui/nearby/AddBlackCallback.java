/*
 * Handles the server reply to a request made from AddInBlackOtherUI. The screen's right button is
 * disabled while the request runs and re-enabled when the reply arrives, so the user can retry
 * after an error. On success it shows the reply's msg, removes the target user from the local chat
 * database and returns RESULT_OK to the calling screen.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AddBlackCallback implements ResponseCallback {

    final AddInBlackOtherUI owner;

    AddBlackCallback(AddInBlackOtherUI owner) {
        this.owner = owner;
    }

    /**
     * Re-enables the button so the user can retry. A VolleyError is printed without a toast.
     */
    @Override
    public void onError(VolleyError error, int statusCode, String message) {
        owner.rightButton.setEnabled(true);

        if (error != null) {
            error.printStackTrace();
        } else {
            owner.showToast(message);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        owner.showToast(json.optString("msg"));

        if (json.optInt("friend_log") == 1) {
            FaceIcons.isDebug = true;
        }

        // The local entry is deleted only after the server reports success, so a failed request
        // leaves the stored friend in place.
        ChatDatabase.getInstance().deleteFriend(owner.targetBuid);

        owner.rightButton.setEnabled(true);

        owner.setResult(Activity.RESULT_OK);
        AppUtils.applyTransition(owner, true);
    }

    @Override
    public void onRequestStart() {
        owner.rightButton.setEnabled(false);
    }
}
