/*
 * Handles the server's reply to renaming a group. On success it writes the new name into the
 * GroupInfo at the stored position, refreshes the list, shows the server's msg, closes the loading
 * dialog and saves the updated group to ChatDatabase. On error it closes the dialog and shows the
 * generic error text or the server message.
 */
package com.lorbevex.nextapp.ui.contact;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.GroupInfo;

import org.json.JSONObject;

class ContactRemarkCallback implements ResponseCallback {
    private final ContactManagerUI ui;
    private final int position;
    /**
     * New group name, applied to the list only after the server accepts it.
     */
    private final String remark;

    ContactRemarkCallback(ContactManagerUI ui, int position, String remark) {
        this.ui = ui;
        this.position = position;
        this.remark = remark;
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
    }

    @Override
    public void onSuccess(JSONObject object) {
        ((GroupInfo) ui.contactGroups.get(position)).setGroupName(remark);

        ui.adapter.notifyDataSetChanged();

        ui.showToast(object.optString("msg"));

        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
        }

        // Saves the same GroupInfo object just changed in memory, so the stored and shown names
        // match.
        ChatDatabase.getInstance().updateGroup((GroupInfo) ui.contactGroups.get(position));
    }
}
