/*
 * Handles the reply to a join request on DiscussGroupJoinUI: success closes the loading dialog and
 * opens the chat with openChatWithMembers(false); an error closes the dialog, shows the generic
 * error text or the server message, and for error code 1240922 opens the chat with true.
 */
package com.lorbevex.nextapp.ui.contact;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DiscussGroupJoinCallback implements ResponseCallback {
    private final DiscussGroupJoinUI ui;

    DiscussGroupJoinCallback(DiscussGroupJoinUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(VolleyError code, int errorText, String msg) {
        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
        }
        if (code != null) {
            code.printStackTrace();
            ui.showToast(ui.getString(R.string.error));
        } else {
            ui.showToast(msg);
        }
        if (errorText == 1240922) {
            ui.openChatWithMembers(true);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        // The chat opens on success only when a loading dialog is present; with a null dialog
        // nothing happens.
        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
            ui.openChatWithMembers(false);

        }
    }
}
