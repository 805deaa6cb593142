/*
 * Forwards a tap on a recommended friend's add button to FriendRecommendAdapter.addFriend. It
 * passes the entry captured when the row was bound, and getView replaces the listener on every
 * bind, so the request always targets the row's current entry.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.FriendRecommentVo;

class FriendAddClickListener implements View.OnClickListener {
    final FriendRecommendAdapter adapter;
    private final FriendRecommentVo friend;

    FriendAddClickListener(FriendRecommendAdapter adapter, FriendRecommentVo friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View view) {
        adapter.addFriend(this.friend);
    }
}
