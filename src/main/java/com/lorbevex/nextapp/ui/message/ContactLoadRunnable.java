/*
 * Loads the reminder events from ChatDatabaseManager when run, and sends them as message.obj to a
 * ContactLoadHandler. That handler then installs the list in MsgAddContactListUI.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class ContactLoadRunnable implements Runnable {

    final MsgAddContactListUI activity;

    private Handler handler;

    ContactLoadRunnable(MsgAddContactListUI activity) {
        this.activity = activity;
        // The handler is created here, so its looper is that of the constructing thread, and
        // results are delivered there whatever thread run() uses.
        handler = new ContactLoadHandler(this);
    }

    @Override
    public void run() {
        List<ChatMessage> messages = ChatDatabaseManager.getInstance().queryRemindEvents();
        Message msg = new Message();
        msg.obj = messages;
        handler.sendMessage(msg);
    }
}
