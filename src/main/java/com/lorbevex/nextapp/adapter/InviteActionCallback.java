/*
 * Handles the server reply to an accept or refuse sent by EventInviteAdapter2.sendInviteAction.
 * Errors are shown through AppUtils.showError with the error string as fallback. On success it
 * marks the invite agreed in the adapter and in ChatDatabaseManager and shows the server's msg;
 * for a refusal it also deletes the invite from the database and removes its row.
 */
package com.lorbevex.nextapp.adapter;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class InviteActionCallback implements ResponseCallback {
    final EventInviteAdapter2 adapter;
    private final long eventId;
    private final boolean accepted;
    private final String tid;

    InviteActionCallback(EventInviteAdapter2 adapter, long eventId, boolean accepted, String tid) {
        this.adapter = adapter;
        this.eventId = eventId;
        this.accepted = accepted;
        this.tid = tid;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError requestError, int i, String str) {
        AppUtils.showError(this.adapter.context, requestError, str, R.string.error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Passes true whether the action was an accept or a refuse; for a refusal the row is then
        // removed below.
        this.adapter.updateInviteStatus(this.eventId, true);
        ToastHelper.show(this.adapter.context, response.optString("msg"));
        ChatDatabaseManager.getInstance().updateChatEventAgreeByTime(true, this.eventId);
        if (!this.accepted) {
            // The database delete runs before the list removal, both keyed on tid and the invite
            // id.
            ChatDatabaseManager.getInstance().deleteInviteEvent(this.tid, this.eventId);
            this.adapter.removeInvite(this.tid, this.eventId);
        }
    }
}
