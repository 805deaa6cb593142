/*
 * When run, reads cached feed entries from the local database, passing 0 and 20 to the query, and
 * posts the list to a CacheLoadHandler that installs it on the screen. The handler is created in
 * the constructor, so it is bound to the Looper of the thread that constructs the task, while run
 * may execute on any thread.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.List;

class LoadCachedFeedTask implements Runnable {

    final SocialCircleUI owner;

    private Handler handler;

    LoadCachedFeedTask(SocialCircleUI owner) {
        super();
        this.owner = owner;

        handler = new CacheLoadHandler(this);
    }

    @Override
    public void run() {
        List<FeedItem> cacheItems = ChatDatabaseManager.getInstance().queryDynamicContents(0, 20);
        Message msg = new Message();
        msg.obj = cacheItems;
        handler.sendMessage(msg);
    }
}
