/*
 * Loads the typed events from ChatDatabaseManager when run and posts them as message.obj to a
 * GroupLoadHandler. That handler is created in the constructor, so it is bound to the constructing
 * thread's looper.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class GroupLoadRunnable implements Runnable {

    final MsgGroupListUI activity;

    private Handler handler;

    GroupLoadRunnable(MsgGroupListUI activity) {
        this.activity = activity;
        handler = new GroupLoadHandler(this);
    }

    @Override
    public void run() {
        List<ChatMessage> messages = ChatDatabaseManager.getInstance().queryTypedEvents();
        Message msg = new Message();
        msg.obj = messages;
        handler.sendMessage(msg);
    }
}
