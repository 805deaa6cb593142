/*
 * Drives the request that creates a group from MoveGroupUI. A non-cancelable loading dialog is
 * shown when the request starts and dismissed on either outcome. On success the server's gid and
 * the typed name form a GroupInfo that is appended to the screen's list, shown through the adapter
 * and saved to the chat database.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.GroupInfo;

import org.json.JSONObject;

class CreateGroupCallback implements ResponseCallback {

    final MoveGroupUI owner;
    /**
     * The typed name; the group record is built from it rather than from the reply.
     */
    private final String groupName;

    CreateGroupCallback(MoveGroupUI owner, String groupName) {
        this.owner = owner;
        this.groupName = groupName;
    }

    @Override
    public void onError(VolleyError error, int statusCode, String message) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        if (error != null) {
            error.printStackTrace();
        } else {
            owner.showToast(message);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        if (json != null) {
            owner.showToast(json.optString("msg"));
            String gid = json.optString("gid");
            GroupInfo groupInfo = new GroupInfo();
            // A gid that is not a number makes Integer.valueOf throw NumberFormatException.
            groupInfo.setGid(Integer.valueOf(gid));
            groupInfo.setGroupName(groupName);
            owner.groups.add(groupInfo);
            owner.groupAdapter.notifyDataSetChanged();
            ChatDatabase.getInstance().saveGroup(groupInfo);
        }
    }

    @Override
    public void onRequestStart() {
        // Any dialog left from an earlier request is dismissed first, so progressDialog holds only
        // the new one.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        owner.progressDialog = LoadingDialogs.show(owner, null, null);
        owner.progressDialog.setCancelable(false);
    }
}
