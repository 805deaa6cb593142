/*
 * Handles the response to a praise-style request for the shown friend: an error becomes a toast,
 * and a success raises the displayed count.
 */
package com.lorbevex.nextapp.ui.fragment;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

class FriendCountCallback implements ResponseCallback {

    final FriendFragment fragment;

    FriendCountCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        // A VolleyError gets the generic error string, while a null error means the server's own
        // message is shown instead.
        if (error != null) {
            error.printStackTrace();
            fragment.showToast(fragment.getString(R.string.error));
        } else {
            fragment.showToast(message);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (fragment.friendInfo != null) {
            // The shown count is the loaded getPraiseNum plus one, so 7 becomes "8". The model
            // itself is not changed, so repeated successes still show 8.
            int praiseCount = fragment.friendInfo.getPraiseNum();
            fragment.praiseCountTv.setText(praiseCount + 1 + "");
        }
    }
}
