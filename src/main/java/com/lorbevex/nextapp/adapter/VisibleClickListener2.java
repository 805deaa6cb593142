/*
 * Handles taps on a row's own-visibility lock. It reads the flag for the adapter's current mode
 * and asks the listener for the opposite state: "0" when the flag is open, "1" when it is closed,
 * with an empty friends-visibility state. It changes no data itself, and it does nothing when the
 * adapter has no listener.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.UserInfo;

class VisibleClickListener2 implements android.view.View.OnClickListener {
    final DontLetSeeAdapter adapter;
    private final UserInfo item;
    private final DontLetSeeViewHolder holder;

    VisibleClickListener2(DontLetSeeAdapter adapter, UserInfo item,DontLetSeeViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            if (adapter.friendsMode) {
                adapter.listener.onVisibilityChanged(item,item.isVisibleOpenInFriendsMode() ? "0" : "1", "",holder.visibleLock);
            } else {
                adapter.listener.onVisibilityChanged(item,item.isVisibleOpen() ? "0" : "1", "",holder.visibleLock);
            }
        }
    }
}
