/*
 * Runs on the looper of the thread that built ContactLoadRunnable. It stores the event list from
 * message.obj as the activity's contactList and hands it to the adapter.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class ContactLoadHandler extends Handler {

    final ContactLoadRunnable contactLoadRunnable;

    ContactLoadHandler(ContactLoadRunnable contactLoadRunnable) {
        this.contactLoadRunnable = contactLoadRunnable;
    }

    @Override
    public void handleMessage(Message message) {
        contactLoadRunnable.activity.contactList = (List<ChatMessage>) message.obj;
        contactLoadRunnable.activity.contactAdapter.setItems(contactLoadRunnable.activity.contactList);
    }
}
