/*
 * Opens the sender's profile when a notification avatar is tapped. It builds a UserInfo from the
 * message's user id, name, type and image. The adapter's context is cast to Activity, so
 * DynamicMsgAdapter needs an Activity context.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.DynamicMessage;
import com.lorbevex.nextapp.model.UserInfo;

class MsgAvatarClickListener implements View.OnClickListener {
    private final DynamicMessage msg;
    final DynamicMsgAdapter adapter;

	MsgAvatarClickListener(DynamicMsgAdapter adapter, DynamicMessage msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

	@Override
	public void onClick(View v) {
    	UserInfo mUser = new UserInfo();
		mUser.setUid(msg.getUserId());
		mUser.setNickname(msg.getUsername());
		mUser.setUserType(msg.getUserType());
		mUser.setAvatar(msg.getUserImage());
		
    	AppUtils.openUserInfo((Activity) adapter.context, mUser, false);
    	
	}
}
