/*
 * Handles the server reply to adding members to a group. On success it reports the joined ids to
 * the owner and inserts the new users into owner.members. It then refreshes the adapter now and
 * again after 100 ms, and redraws the member-count label. Both outcomes close and clear the
 * loading dialog.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class GroupMembersAddCallback implements ResponseCallback {
    final DiscussGroupSettingUI owner;
    /**
     * Ids of the added users as built by the caller. It is handed as one string to onMembersAdded.
     */
    private final StringBuffer idBuffer;
    /**
     * UserInfo objects to insert into the list, in order.
     */
    private final ArrayList newMembers;

    GroupMembersAddCallback(DiscussGroupSettingUI ui, StringBuffer idBuffer, ArrayList newMembers) {
        owner = ui;
        this.idBuffer = idBuffer;
        this.newMembers = newMembers;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int ret, String msg) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }

        if (error != null) {
            error.printStackTrace();
            owner.showToast(owner.getString(R.string.error));
        } else {
            owner.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }

        owner.showToast(data.optString("msg"));
        owner.onMembersAdded(idBuffer.toString());

        // New members go before the trailing action items
        for (int i = 0; i < newMembers.size(); i++) {
            // Each insert pushes the action items one place right, so the next index still lands
            // before them. For example, an owner's list of size 5 takes the first user at 3 and
            // the second at 4.
            if (owner.isOwner) {
                owner.members.add(owner.members.size() - 2, (UserInfo) newMembers.get(i));
            } else {
                owner.members.add(owner.members.size() - 1, (UserInfo) newMembers.get(i));
            }
        }

        owner.memberAdapter.setItems(owner.members);
        (new Handler()).postDelayed(new NotifyAdapterRunnable(this), 100L);
        int memberCount = 0;

        if (owner.isOwner) {
            // Same count rule as in removal. For example, an owner's list of size 8 after the
            // inserts shows 6.
            memberCount = -1 + (-1 + owner.members.size());
        } else {
            memberCount = -1 + owner.members.size();
        }

        owner.memberCountText.setText((new StringBuilder("共")).append(memberCount).append("人，上限").append(owner.maxMembers).append("人").toString());
    }
}
