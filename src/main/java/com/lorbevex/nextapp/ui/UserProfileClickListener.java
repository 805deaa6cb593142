package com.lorbevex.nextapp.ui;

import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo2;

//点击发布约饭的人
class UserProfileClickListener implements View.OnClickListener {
    final EventDetailUI activity;

    UserProfileClickListener(EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfo2 userInfo2 = activity.event.getUser();
        // Clicking your own entry does nothing. TextUtils.equals also treats two null ids as
        // equal.
        if(!TextUtils.equals(userInfo2.getUserId(), NextApplication.currentUser.getUserId())){
            AppUtils.showUserProfile(activity, userInfo2.getUserId(),
                    userInfo2.getNickname(),
                    userInfo2.getAvatarUrl(), userInfo2.getGender(),
                    userInfo2.getSignature(), false ,false, false, false, false);
        }
    }
}
