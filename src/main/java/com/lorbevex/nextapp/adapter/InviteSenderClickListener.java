/*
 * Click handler for a row's main avatar: it copies the sender's uid, user name, creator age,
 * avatar URL, location and gender from the message into a UserInfo and opens that profile through
 * AppUtils.openUserInfo.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

class InviteSenderClickListener implements View.OnClickListener {

    final EventInviteAdapter2 adapter;
    private final ChatMessage event;

    InviteSenderClickListener(EventInviteAdapter2 eventInviteAdapter2, ChatMessage chatMessage) {
        this.adapter = eventInviteAdapter2;
        this.event = chatMessage;
    }

    @Override
    public void onClick(View view) {
        UserInfo userInfo = new UserInfo();
        // The uid, age and gender are passed as Strings built with String.valueOf.
        userInfo.setUid(new StringBuilder(String.valueOf(this.event.getSenderUid())).toString());
        userInfo.setNickname(this.event.getUserName());
        userInfo.setAge(new StringBuilder(String.valueOf(this.event.getCreateAge())).toString());
        userInfo.setAvatar(this.event.getAvatarUrl());
        userInfo.setLocation(this.event.getLocation());
        userInfo.setGender(new StringBuilder(String.valueOf(this.event.getGender())).toString());
        // Casting the context to Activity requires the adapter to be built with an Activity.
        AppUtils.openUserInfo((Activity) this.adapter.context, userInfo, false);
    }
}
