/*
 * Reads all invite events in run and posts them as a message to a handler built at construction,
 * letting the query run apart from the code that displays it.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;

import java.util.List;

// Queries the invite events and hands the result to the handler for display.
class InviteListLoader implements Runnable {
    final MsgInviteListUI activity;
    private Handler handler;

    InviteListLoader(MsgInviteListUI activity) {
        this.activity = activity;
        handler = new InviteListHandler(this);
    }

    @Override
    public void run() {
        List invites = ChatDatabaseManager.getInstance().queryInviteEvents();
        Message msg = new Message();
        // The raw List is passed through obj, so the receiving handler must cast it back.
        msg.obj = invites;
        handler.sendMessage(msg);
    }
}
