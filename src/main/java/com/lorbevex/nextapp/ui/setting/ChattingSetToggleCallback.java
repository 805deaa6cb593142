/*
 * Finishes a notify-switch toggle in ChattingSetUI. On success, the clock view follows the new
 * state and the masked flag is saved locally. On error, the switch is set back to its old state.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class ChattingSetToggleCallback implements ResponseCallback {

    final ChattingSetUI ui;

    /**
     * The switch state the request was sent for.
     */
    private final boolean checked;

    ChattingSetToggleCallback(ChattingSetUI ui, boolean checked) {
        this.ui = ui;
        this.checked = checked;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (checked) {
            ui.notifyClockView.setVisibility(View.VISIBLE);
        } else {
            ui.notifyClockView.setVisibility(View.GONE);
        }
        try {
            ChatDatabaseManager.getInstance().setChatMasked(ui.uid, checked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error, int statusCode, String responseString) {
        // With an exception or a server error the switch is reverted to its previous state.
        if (error != null) {
            error.printStackTrace();
        }
        // The listener is detached during setChecked so that the revert does not call ui's
        // onCheckedChanged again; it is reattached afterwards.
        ui.notifySwitch.setOnCheckedChangeListener(null);
        ui.notifySwitch.setChecked(!checked);
        ui.notifySwitch.setOnCheckedChangeListener(ui);
        // Only a failure without an exception shows its response text.
        if (error == null) {
            ui.showToast(responseString);
        }
    }
}
