package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;

/**
 * Counts the unread friend recommendations off the UI thread and shows the count on the
 * "new friends" row, or hides the badge when there are none.
 */
class LoadUnreadCountThread extends Thread {

    final MainContactFragmentUI fragment;

    LoadUnreadCountThread(MainContactFragmentUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final int unread;
        try {
            unread = ChatDatabaseManager.getInstance().getFriendRecommentUnreadCount();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() == null || fragment.newFriendUnreadView == null) {
                    return;
                }
                if (unread > 0) {
                    fragment.newFriendUnreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
                    fragment.newFriendUnreadView.setVisibility(View.VISIBLE);
                } else {
                    fragment.newFriendUnreadView.setVisibility(View.GONE);
                }
            }
        });
    }
}
