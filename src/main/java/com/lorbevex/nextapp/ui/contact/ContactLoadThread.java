/*
 * Loads all contact groups from ChatDatabase on a worker thread and hands them to a
 * ContactLoadHandler, which applies them on the thread that built this object.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.model.GroupInfo;

import java.util.List;

class ContactLoadThread extends Thread {
    final SelectContactUI owner;
    private Handler handler;

    ContactLoadThread(SelectContactUI selectContactUI) {
        // The handler is created in the constructor, so it binds to the constructing thread's
        // Looper rather than to this worker thread.
        handler = new ContactLoadHandler(this);
        owner = selectContactUI;
    }

    @Override
    public void run() {
        try {
            List<GroupInfo> groups = ChatDatabase.getInstance().listGroups();
            // An empty database gets one default group with gid 1, which is saved so later loads
            // find it.
            if (groups.size() == 0) {
                GroupInfo group = new GroupInfo();
                group.setGid(1);
                group.setGroupName(owner.getString(R.string.contact_default));
                groups.add(group);
                ChatDatabase.getInstance().saveGroup(group);
            }
            Message msg = new Message();
            msg.obj = groups;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
