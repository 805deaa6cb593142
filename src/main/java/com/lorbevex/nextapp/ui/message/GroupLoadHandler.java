package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Receives the group notices that GroupLoadRunnable loaded and shows them, on the handler's
 * thread.
 */
class GroupLoadHandler extends Handler {

    final GroupLoadRunnable groupLoadRunnable;

    GroupLoadHandler(GroupLoadRunnable groupLoadRunnable) {
        this.groupLoadRunnable = groupLoadRunnable;
    }

    @Override
    public void handleMessage(Message message) {
        groupLoadRunnable.activity.items = (List) message.obj;
        groupLoadRunnable.activity.adapter.setMessages(groupLoadRunnable.activity.items);
    }
}
