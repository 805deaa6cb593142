/*
 * Listens for friend-recommendation broadcasts and puts each new recommendation at the top of the
 * owner's list. It then pushes the whole list back to the adapter.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorbevex.nextapp.model.FriendRecommentVo;

class FriendRecommendReceiver extends BroadcastReceiver {
    final RecommentContactListUI owner;

    FriendRecommendReceiver(RecommentContactListUI ui) {
        super();
        owner = ui;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            // The same string serves as the action, the bundle extra key and the parcelable key. A
            // broadcast with any other action is ignored.
            if ("com.lorbevex.nextapp.service.xmppservice.friendrecomment".equals(action)) {
                Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.xmppservice.friendrecomment");
                FriendRecommentVo recommendation = ((FriendRecommentVo) bundle.getParcelable("com.lorbevex.nextapp.service.xmppservice.friendrecomment"));

                if (recommendation != null) {
                    // Inserting at index 0 keeps the newest recommendation first.
                    owner.friendList.add(0, recommendation);
                    owner.adapter.setItems(owner.friendList);
                }
            }
        }
    }
}
