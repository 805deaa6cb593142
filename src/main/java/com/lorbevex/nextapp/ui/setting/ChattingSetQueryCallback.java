/*
 * Applies the server's status for a chat to ChattingSetUI. Status "1" checks the notify switch and
 * shows the clock view, and any other value unchecks the switch. The result is then saved locally
 * through ChatDatabaseManager.setChatMasked; errors are only printed.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class ChattingSetQueryCallback implements ResponseCallback {

    final ChattingSetUI ui;

    ChattingSetQueryCallback(ChattingSetUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // jsonObject must not be null here; a reply without a data object changes nothing.
        JSONObject data = jsonObject.optJSONObject("data");
        if (null != data) {
            String status = data.optString("status");
            if (!TextUtils.isEmpty(status) && TextUtils.equals("1", status)) {
                ui.notifyClockView.setVisibility(View.VISIBLE);
                ui.notifySwitch.setChecked(true);
            } else {
                ui.notifySwitch.setChecked(false);
            }
            // A database failure is printed and does not undo the switch change.
            try {
                ChatDatabaseManager.getInstance().setChatMasked(ui.uid, TextUtils.equals("1", status));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error, int statusCode, String responseString) {
        if (error != null) {
            error.printStackTrace();
        }
    }
}
