/*
 * Handles taps on a row's friends-visibility lock. It reads the flag for the adapter's current
 * mode and asks the listener for the opposite state: "0" when the flag is open, "1" when it is
 * closed, with an empty own-visibility state. It changes no data itself, and it does nothing when
 * the adapter has no listener.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.UserInfo;

class FriendsVisibleClickListener implements android.view.View.OnClickListener {
    final DontLetSeeAdapter adapter;
    private final UserInfo item;
    private final DontLetSeeViewHolder holder;

    FriendsVisibleClickListener(DontLetSeeAdapter adapter, UserInfo item,DontLetSeeViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            if (adapter.friendsMode) {
                adapter.listener.onVisibilityChanged(item, "", item.isFriendsVisibleOpenInFriendsMode() ? "0" : "1", holder.friendsVisibleLock);
            } else {
                adapter.listener.onVisibilityChanged(item, "", item.isFriendsVisibleOpen() ? "0" : "1", holder.friendsVisibleLock);
            }
        }
    }
}
