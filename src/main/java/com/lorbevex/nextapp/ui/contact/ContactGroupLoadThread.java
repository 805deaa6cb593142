/*
 * Background thread that reads all groups from ChatDatabase and posts them to
 * ContactGroupLoadHandler for display.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.model.GroupInfo;

import java.util.List;

class ContactGroupLoadThread extends Thread {
    final ContactGroupManagerUI ui;
    /**
     * Built during construction, so the handler belongs to the thread that creates this object,
     * not the worker.
     */
    private Handler handler = new ContactGroupLoadHandler(this);

    ContactGroupLoadThread(ContactGroupManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // childIndex rises before the read and groupIndex after it; the handler applies a result
        // only when both counts match.
        ui.childIndex++;

        List<GroupInfo> groups = ChatDatabase.getInstance().listGroups();

        ui.groupIndex++;

        Message msg = new Message();
        msg.obj = groups;
        handler.sendMessage(msg);
    }
}
