/*
 * Loads chat events without system entries from ChatDatabaseManager, sorts them with
 * SystemOrderComparator and hands them to ContactSortHandler for display.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.SystemOrderComparator;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.Collections;
import java.util.List;

class ContactSortRunnable implements Runnable {
    private Handler handler;
    final ContactSelectedUI ui;

    ContactSortRunnable(ContactSelectedUI ui) {
        this.ui = ui;
        // Built here, so it posts to the looper of whichever thread constructs this runnable, not
        // the one that runs it.
        handler = new ContactSortHandler(this);
    }

    @Override
    public void run() {
        List<ChatMessage> events = ChatDatabaseManager.getInstance().queryChatEventsNoSystem();

        // Sorted before posting, so the adapter receives a finished order.
        Collections.sort(events, new SystemOrderComparator());

        Message msg = new Message();
        msg.obj = events;
        handler.sendMessage(msg);
    }

}
