/*
 * Handles the reply to MoveGroupUI's move request: success shows the server message and closes the
 * screen, while errors show a toast and leave the screen open. Nothing happens at request start,
 * so no loading dialog appears.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class MoveGroupCallback implements ResponseCallback {

    final MoveGroupUI owner;

    MoveGroupCallback(MoveGroupUI owner) {
        this.owner = owner;
    }

    @Override
    public void onError(VolleyError error, int statusCode, String message) {
        // A VolleyError gets the generic error text; otherwise the server's message is shown.
        if (error != null) {
            error.printStackTrace();
            owner.showToast(owner.getString(R.string.error));
        } else {
            owner.showToast(message);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        owner.showToast(json.optString("msg"));
        owner.finish();
    }

    @Override
    public void onRequestStart() {

    }
}
