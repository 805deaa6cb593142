/*
 * Receives the group list read by ContactGroupLoadThread on the handler's own thread, where it
 * becomes the screen's groups and the adapter's data.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.model.GroupInfo;

import java.util.List;

class ContactGroupLoadHandler extends Handler {
    private final ContactGroupLoadThread thread;

    ContactGroupLoadHandler(ContactGroupLoadThread thread) {
        this.thread = thread;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // only apply the result when no other load has started in the meantime
        if (thread.ui.groupIndex == thread.ui.childIndex) {
            // msg.obj carries the List<GroupInfo> the load thread put there, hence the unchecked
            // cast.
            thread.ui.groups = (List<GroupInfo>) msg.obj;
            thread.ui.adapter.setGroups(thread.ui.groups);
        }
    }
}
