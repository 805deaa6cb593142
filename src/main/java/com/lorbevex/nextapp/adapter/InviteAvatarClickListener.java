/*
 * Click handler for a row's user avatar: it builds a UserInfo from the message's group id, uid and
 * avatar URL and opens it with AppUtils.openUserInfo, casting the adapter's context to Activity,
 * so the adapter must be built with an Activity context.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

class InviteAvatarClickListener implements View.OnClickListener {

    final EventInviteAdapter2 adapter;
    private final ChatMessage event;

    InviteAvatarClickListener(EventInviteAdapter2 eventInviteAdapter2, ChatMessage chatMessage) {
        this.adapter = eventInviteAdapter2;
        this.event = chatMessage;
    }

    @Override
    public void onClick(View view) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(this.event.getGroupId());
        userInfo.setNickname(this.event.getUid());
        userInfo.setAvatar(this.event.getAvatarUrl());
        AppUtils.openUserInfo((Activity) this.adapter.context, userInfo, false);
    }
}
