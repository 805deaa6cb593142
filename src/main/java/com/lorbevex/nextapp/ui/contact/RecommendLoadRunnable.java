/*
 * Reads stored friend recommendations from the chat database and hands the list to
 * RecommendLoadHandler through a message.
 */
package com.lorbevex.nextapp.ui.contact;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;

import java.util.List;

class RecommendLoadRunnable implements Runnable {
    final RecommentContactListUI owner;
    @SuppressLint("HandlerLeak")
    private Handler handler;

    RecommendLoadRunnable(RecommentContactListUI ui) {
        owner = ui;
        // The Handler is built with no Looper argument, so it delivers on the thread that built
        // this runnable, wherever run() executes.
        handler = new RecommendLoadHandler(this);
    }

    @Override
    public void run() {
        List list = ChatDatabaseManager.getInstance().queryFriendRecomments();
        Message message = new Message();
        message.obj = list;
        // Message.obj carries the list, and the handler casts it back to List.
        handler.sendMessage(message);
    }
}
