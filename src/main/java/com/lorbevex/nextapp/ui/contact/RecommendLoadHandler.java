/*
 * Takes the recommendation list carried in a message, makes it the owner's friendList, and gives
 * it to the adapter.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class RecommendLoadHandler extends Handler {
    final RecommendLoadRunnable owner;

    RecommendLoadHandler(RecommendLoadRunnable runnable) {
        super();
        owner = runnable;
    }

    @Override
    public void handleMessage(Message message) {
        // This replaces the list object. Anything added to the earlier list no longer appears.
        owner.owner.friendList = (List) message.obj;
        owner.owner.adapter.setItems(owner.owner.friendList);
    }
}
