/*
 * Receives add-contact broadcasts for MsgAddContactListUI. The message is read from a Bundle
 * stored under the action name. A non-null message is placed at the top of contactList, and the
 * adapter is reset with the list.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

class ContactAddReceiver extends BroadcastReceiver {

    final MsgAddContactListUI activity;

    ContactAddReceiver(MsgAddContactListUI activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.addcontact".equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.xmppservice.message.addcontact");
            ChatMessage message = (ChatMessage)bundle.getSerializable("com.lorbevex.nextapp.service.xmppservice.message.addcontact");
            if (message != null) {
                // Index 0 keeps the newest request first.
                activity.contactList.add(0, message);
                activity.contactAdapter.setItems(activity.contactList);
                // The chat event is marked read at once, since the new entry is already on screen.
                ChatDatabaseManager.getInstance().markChatEventRead(activity.chatId);
            }
        }
    }
}
