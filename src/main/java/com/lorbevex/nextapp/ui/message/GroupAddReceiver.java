/*
 * Receives add-group broadcasts for MsgGroupListUI. The message is read from a Bundle stored under
 * the action name. A non-null message is placed at the top of items, and the adapter is reset with
 * setMessages.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

class GroupAddReceiver extends BroadcastReceiver {

    final MsgGroupListUI activity;

    GroupAddReceiver(MsgGroupListUI activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.addgroup".equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.xmppservice.message.addgroup");
            ChatMessage message = (ChatMessage)bundle.getSerializable("com.lorbevex.nextapp.service.xmppservice.message.addgroup");
            if (message != null) {
                // Index 0 keeps the newest event first.
                activity.items.add(0, message);
                activity.adapter.setMessages(activity.items);
                // The chat event is marked read immediately, since the new entry is already
                // visible.
                ChatDatabaseManager.getInstance().markChatEventRead(activity.chatId);
            }
        }
    }
}
