/*
 * Handles the server reply to removing one member from a group. On success it tells the owner
 * which uid left, drops the row from the adapter and redraws the member-count label. Both outcomes
 * close and clear the loading dialog.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo;

import org.json.JSONObject;

class GroupMemberRemoveCallback implements ResponseCallback {
    final DiscussGroupSettingUI owner;
    /**
     * Adapter position of the member being removed, fixed when the request was made.
     */
    private final int position;

    GroupMemberRemoveCallback(DiscussGroupSettingUI ui, int i) {
        owner = ui;
        position = i;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int ret, String msg) {
        // Setting the field to null after dismissing means a later callback finds no dialog and
        // skips the dismiss.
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
        owner.showToast(data.optString("msg"));
        // The member is read before removeItem, because removing first would shift the rows and
        // give the wrong user.
        UserInfo member = owner.memberAdapter.getMember(position);

        if (member != null) {
            owner.onMemberRemoved(member.getUid());
        }

        owner.memberAdapter.removeItem(position);
        int memberCount = 0;

        // The member list ends with one or two action items that are not members
        if (owner.isOwner) {
            // As owner, a members list of size 7 gives 7 - 1 - 1 = 5 members. Otherwise, size 6
            // gives 6 - 1 = 5.
            memberCount = -1 + (-1 + owner.members.size());
        } else {
            memberCount = -1 + owner.members.size();
        }

        // Label text is the total computed above followed by owner.maxMembers as the limit.
        owner.memberCountText.setText((new StringBuilder("共")).append(memberCount).append("人，上限").append(owner.maxMembers).append("人").toString());

        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }
    }
}
