/*
 * A Handler that replaces the activity's items with the List in message.obj and passes it to the
 * adapter.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class InviteListHandler2 extends Handler {
    final InviteListLoader controller;

    InviteListHandler2(InviteListLoader refresher) {
        // The no-argument Handler binds to the constructing thread's Looper, so handleMessage runs
        // there.
        super();
        controller = refresher;
    }

    @Override
    public void handleMessage(Message message) {
        controller.activity.items = (List) message.obj;
        controller.activity.adapter.setItems(controller.activity.items);
    }
}
