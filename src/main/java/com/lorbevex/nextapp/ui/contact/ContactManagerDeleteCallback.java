/*
 * Handles the server's reply to deleting a contact group. On success it collapses the row with an
 * animation whose end listener removes the group from the list, deletes the group from the local
 * ChatDatabase, shows the server's msg and closes the loading dialog. On error it closes the
 * dialog and shows either the generic error text or the server message.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class ContactManagerDeleteCallback implements ResponseCallback {
    /**
     * Package-visible so ContactDeleteAnimListener can reach the list and the adapter.
     */
    final ContactManagerUI ui;
    private final View view;
    private final int contactId;
    private final int position;

    ContactManagerDeleteCallback(ContactManagerUI ui, View view, int contactId, int position) {
        this.ui = ui;
        this.view = view;
        this.contactId = contactId;
        this.position = position;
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

        // With a VolleyError the stack trace is printed and R.string.error shown; without one msg
        // is shown.
        if (code != null) {
            code.printStackTrace();
            ui.showToast(ui.getString(R.string.error));
        } else {
            ui.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        ContactDeleteAnimListener l = new ContactDeleteAnimListener(this, position,
                view);

        ui.collapseView(view, l);
        ChatDatabase.getInstance().deleteGroup(contactId);
        ui.showToast(object.optString("msg"));

        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
        }

        // The list still holds the group being removed, since removal waits for the animation end;
        // a size of 1 means the last group is going, and the transition with true is applied.
        if (ui.contactGroups.size() == 1) {
            AppUtils.applyTransition(ui, true);
        }
    }
}
