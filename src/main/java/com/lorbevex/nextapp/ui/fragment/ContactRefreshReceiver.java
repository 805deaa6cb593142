package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcasts for the contact tab: "...contact.refresh" reloads the friend list from the local
 * database, "...xmppservice.friendrecomment" (a new friend recommendation) recounts the unread
 * recommendations shown on the "new friends" row.
 */
class ContactRefreshReceiver extends BroadcastReceiver {

    final MainContactFragmentUI fragment;

    ContactRefreshReceiver(MainContactFragmentUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lorbevex.nextapp.contact.refresh".equals(action)) {
            new LoadContactsThread(fragment).start();
        } else if ("com.lorbevex.nextapp.service.xmppservice.friendrecomment".equals(action)) {
            new LoadUnreadCountThread(fragment).start();
        }
    }
}
