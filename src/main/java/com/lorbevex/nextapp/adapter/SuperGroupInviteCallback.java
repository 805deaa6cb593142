/*
 * Handles the server reply to a super-group invite decision made from GroupMsgAdapter. Errors are
 * shown as a toast of the message followed by the error code. On success it shows the server's
 * msg, stores the decision in ChatDatabaseManager and on the message as agree state "1" or "2",
 * and redraws. For an accepted type 101 message with modify count 1, or an accepted type 104, it
 * also builds a local type 12 notice, broadcasts it and saves it in the chat database.
 */
package com.lorbevex.nextapp.adapter;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class SuperGroupInviteCallback implements ResponseCallback {

    final GroupMsgAdapter adapter;
    private final boolean acceptInvite;
    private final ChatMessage event;

    SuperGroupInviteCallback(GroupMsgAdapter adapter, boolean acceptInvite, ChatMessage event) {
        this.adapter = adapter;
        this.acceptInvite = acceptInvite;
        this.event = event;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError requestError, int i, String str) {
        // String.valueOf turns a null message into "null", and the code is appended with no
        // separator, e.g. "timeout" and 5 give "timeout5".
        ToastHelper.show(this.adapter.context, new StringBuilder(String.valueOf(str)).append(i).toString());
    }

    @Override
    public void onSuccess(JSONObject response) {
        ToastHelper.show(this.adapter.context, response.optString("msg"));
        // The database keeps the decision keyed by the message's time.
        ChatDatabaseManager.getInstance().updateChatEventAgreeByTime(this.acceptInvite, this.event.getTime());
        // Agree state "1" marks an accept and "2" a refusal.
        this.event.setAgreeState(this.acceptInvite ? "1" : "2");
        this.adapter.notifyDataSetChanged();
        if (this.acceptInvite) {
            ChatMessage chatMessage;
            Bundle bundle;
            // Only type 101 with modify count 1 (an invitation joined at once), and type 104,
            // produce a notice. These two differ only in the string resource used for the content.
            if (this.event.getType() == 101 && this.event.getModifyCount() == 1) {
                chatMessage = new ChatMessage();
                // The chat id is "superGroup-" plus the message uid, e.g. uid 42 gives
                // "superGroup-42".
                chatMessage.setChatId(new StringBuilder("superGroup-").append(this.event.getUid()).toString());
                chatMessage.setUid(this.event.getUid());
                chatMessage.setLocal(true);
                chatMessage.setType(12);
                chatMessage.setModifyType(1);
                chatMessage.setContent(this.adapter.context.getString(R.string.spuer_group_invite, new Object[]{this.event.getUserName()}));
                // Time is in seconds, e.g. 5000 ms gives 5.
                chatMessage.setTime(System.currentTimeMillis() / 1000);
                chatMessage.setFromUid(NextApplication.currentUser.getUid());
                bundle = new Bundle();
                // The same action string is both the bundle key and the broadcast action, so a
                // receiver reads the ChatMessage back under that key.
                bundle.putSerializable("com.lorbevex.nextapp.service.xmppservice.message.listener", chatMessage);
                AppUtils.sendBroadcast(this.adapter.context, "com.lorbevex.nextapp.service.xmppservice.message.listener", bundle);
                // Saved after the broadcast, with the inviter's name and avatar for the chat
                // entry.
                ChatDatabaseManager.getInstance().insertChatMessageShown(chatMessage, chatMessage.getChatId(), this.event.getUserName(), this.event.getAvatarUrl(), false);
            } else if (this.event.getType() == 104) {
                chatMessage = new ChatMessage();
                chatMessage.setChatId(new StringBuilder("superGroup-").append(this.event.getUid()).toString());
                chatMessage.setUid(this.event.getUid());
                chatMessage.setLocal(true);
                chatMessage.setType(12);
                chatMessage.setModifyType(1);
                chatMessage.setContent(this.adapter.context.getString(R.string.super_group_invite_others, new Object[]{this.event.getUserName()}));
                chatMessage.setTime(System.currentTimeMillis() / 1000);
                chatMessage.setFromUid(NextApplication.currentUser.getUid());
                bundle = new Bundle();
                bundle.putSerializable("com.lorbevex.nextapp.service.xmppservice.message.listener", chatMessage);
                AppUtils.sendBroadcast(this.adapter.context, "com.lorbevex.nextapp.service.xmppservice.message.listener", bundle);
                ChatDatabaseManager.getInstance().insertChatMessageShown(chatMessage, chatMessage.getChatId(), this.event.getUserName(), this.event.getAvatarUrl(), false);
            }
        }
    }
}
