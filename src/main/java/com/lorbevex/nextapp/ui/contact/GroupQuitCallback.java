/*
 * Handles the server reply to leaving a group. On success it closes the loading dialog and shows
 * the message. It then sets the chat helper's pending audio mode and calls
 * AppUtils.applyTransition on the owner. Last, it deletes the group's local chat record.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.message.chat.ChatHelper;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class GroupQuitCallback implements ResponseCallback {
    final DiscussGroupSettingUI owner;

    GroupQuitCallback(DiscussGroupSettingUI ui) {
        owner = ui;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int ret, String msg) {
        // Failure only clears the dialog and reports. The local chat record is kept.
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
        ChatHelper.getInstance(owner).setPendingAudioMode(true);
        AppUtils.applyTransition(owner, true);
        // The chat id uses the same "group-" plus groupId form as GroupNotifyCallback, so both
        // work on one record.
        ChatDatabaseManager.getInstance().deleteChatByChatId((new StringBuilder("group")).append("-").append(owner.groupId).toString());
    }
}
