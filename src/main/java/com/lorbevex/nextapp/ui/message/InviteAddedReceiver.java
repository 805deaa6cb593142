/*
 * Receives the add-invite broadcast and puts the carried ChatMessage at the top of the invite list
 * screen. It works directly on the activity's shared items list and adapter, then marks the chat's
 * events read.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

class InviteAddedReceiver extends BroadcastReceiver {
    final MsgInviteListUI activity;

    InviteAddedReceiver(MsgInviteListUI activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.addinvite".equals(intent.getAction())) {
            // The message is nested: the intent's bundle extra holds the serializable, and both
            // use the action string as their key.
            ChatMessage chatMessage = (ChatMessage) intent.getBundleExtra("com.lorbevex.nextapp.service.xmppservice.message.addinvite").getSerializable("com.lorbevex.nextapp.service.xmppservice.message.addinvite");
            if (chatMessage != null) {
                // Index 0 shows the newest invite first.
                activity.items.add(0, chatMessage);
                activity.adapter.setItems(activity.items);
                ChatDatabaseManager.getInstance().markChatEventRead(activity.chatId);
            }
        }
    }
}
