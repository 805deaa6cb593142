/*
 * Handles the server reply to saving the user's signature text. Both paths dismiss the progress
 * dialog. A success with errcode 0 writes the new text and the returned profile progress to the
 * current user, sets RESULT_OK and calls AppUtils.applyTransition with true.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Activity;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class SignSaveCallback implements ResponseCallback {
    final SignEditUI activity;
    private final String signText;

    SignSaveCallback(SignEditUI ui, String signText) {
        this.activity = ui;
        this.signText = signText;
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError, int heepCode,
                        String errorMessage) {
        // A VolleyError is only printed; errorMessage is toasted only when no VolleyError came
        // with the failure.
        if (requestError != null)
            requestError.printStackTrace();
        else {
            this.activity.showToast(errorMessage);
        }
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            // Cleared so later code sees that no dialog is showing.
            this.activity.progressDialog = null;
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        // The server's msg is shown whatever the outcome.
        this.activity.showToast(response.optString("msg"));
        // optInt returns 0 when errcode is absent, so a reply without it counts as success.
        if ((response != null)
                && (response.optInt("errcode") == 0)) {

            // Nickname, age and gender are passed back unchanged, so only the sign and profile
            // progress differ.
            NextApplication.currentUser.updateBaseInfo(
                    NextApplication.currentUser.getNickname(),
                    NextApplication.currentUser.getAge(),
                    this.signText,
                    NextApplication.currentUser.getGender(),
                    response.optString("profileprogress"), this.activity);

            NextApplication.currentUser.setSightml(signText);
            NextApplication.currentUser.setProfileProgress(response.optString("profileprogress"));
            this.activity.setResult(Activity.RESULT_OK);
            AppUtils.applyTransition(this.activity, true);
        }
    }

}
