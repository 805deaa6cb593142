/*
 * Takes the sorted chat list posted by ContactSortRunnable, gives it to the screen's
 * contactAdapter and refreshes the screen, on the thread the handler belongs to.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class ContactSortHandler extends Handler {
    private final ContactSortRunnable owner;

    ContactSortHandler(ContactSortRunnable runnable) {
        owner = runnable;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // msg.obj carries the List<ChatMessage> the runnable sent, hence the unchecked cast.
        List<ChatMessage> events = (List<ChatMessage>) msg.obj;
        owner.ui.contactAdapter.setItems(events);

        owner.ui.refreshView();
    }
}
