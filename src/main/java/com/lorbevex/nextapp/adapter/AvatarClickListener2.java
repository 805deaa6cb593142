/*
 * Opens a feed author's profile when the avatar is tapped, choosing the screen by the entry's
 * relation type.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class AvatarClickListener2 implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;

    AvatarClickListener2(HotDynamicAdapter adapter, FeedItem dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    /**
     * Relation type 2 goes to the second-friend screen with the entry's fields passed one by one.
     * Any other type marks the entry as opened from the feed and passes the whole entry, casting
     * the context to Activity.
     */
    public void onClick(View v) {
        if (dynamic.getRelationType() == 2) {
            AppUtils.openSecondFriendInfo(adapter.context, dynamic.getUid(), dynamic.getNickname(), dynamic.getAge(), dynamic.getFriendName(), dynamic.getSightml(), dynamic.getGender());
            return;
        }
        dynamic.setFromDynamic(true);
        AppUtils.openUserInfo((Activity) adapter.context, dynamic, false);
    }
}
