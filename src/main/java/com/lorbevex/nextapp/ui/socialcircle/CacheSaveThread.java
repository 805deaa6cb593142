/*
 * Writes a JSON array of feed entries to the local database on a background thread, parsing each
 * element into a FeedItem and saving them all inside one transaction. The screen's cacheSaving
 * flag, read and written only under the class lock, lets one save run at a time; a thread that
 * starts while another is saving spins until the flag clears.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.FeedItem;

import org.json.JSONArray;

class CacheSaveThread extends Thread {

    final SocialCircleUI owner;

    private JSONArray items;

    public CacheSaveThread(SocialCircleUI owner, JSONArray response) {
        super();
        this.owner = owner;

        items = response;
    }

    @Override
    public void run() {
        // wait until a previous save has finished
        while (true) {
            // Checking and setting the flag under a single lock makes claiming it atomic, so two
            // threads cannot both see it clear.
            synchronized (CacheSaveThread.class) {
                if (!owner.cacheSaving) {
                    owner.cacheSaving = true;
                    break;
                }
            }
        }
        // With a null response nothing is written, but the flag is still released below.
        if (items != null) {
            int length = items.length();
            ChatDatabaseManager.getInstance().beginTransaction();
            for (int i = 0; i < length; i++) {
                FeedItem item = new FeedItem().parseJson(items.optJSONObject(i));
                ChatDatabaseManager.getInstance().saveDynamicContent(item);
            }
            ChatDatabaseManager.getInstance().endTransaction();
        }
        synchronized (CacheSaveThread.class) {
            owner.cacheSaving = false;
        }
    }
}
