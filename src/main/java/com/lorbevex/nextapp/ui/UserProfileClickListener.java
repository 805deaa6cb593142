/*
 * Opens a chat with the event's user, passing that user's uid, avatar, nickname, gender and friend
 * log to AppUtils.openChat, with all trailing flags false.
 */
package com.lorbevex.nextapp.ui;

import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ActivityUser;

//点击发布约饭的人
class UserProfileClickListener implements View.OnClickListener {
    final EventDetailUI activity;

    UserProfileClickListener(EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUser userInfo2 = activity.event.getUser();
        // Tapping one's own event does nothing, because the uids match; TextUtils.equals also
        // counts two null uids as equal.
        if(!TextUtils.equals(userInfo2.getUid(), NextApplication.currentUser.getUid())){
            AppUtils.openChat(activity, userInfo2.getUid(),
                    userInfo2.getAvatar(),
                    userInfo2.getNickname(), userInfo2.getGender(),
                    userInfo2.getFriendLog(), false ,false, false, false, false);
        }
    }
}
