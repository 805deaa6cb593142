/*
 * Opens the profile of a comment's author when the avatar is tapped in CommentAdapter, exactly as
 * CommentAvatarClickListener does. It copies uid, avatar, user type, nickname and sightml into a
 * fresh UserInfo. In group detail mode the copy goes straight to FriendInfoUI under the "info"
 * extra, with a transition; otherwise it goes to AppUtils.openUserInfo.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class CommentNameClickListener implements View.OnClickListener {
    private final UserInfo user;
    final CommentAdapter adapter;

	CommentNameClickListener(CommentAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

	@Override
	public void onClick(View v) {

		// groupDetail is read at tap time, not when the listener was created.
		if (adapter.groupDetail) {
        	UserInfo mUser = new UserInfo();
			mUser.setUid(user.getUid());
			mUser.setAvatar(user.getAvatar());
			mUser.setUserType(user.getUserType());
			mUser.setNickname(user.getNickname());
			mUser.setSightml(user.getSightml());
    		
        	Intent intent = new Intent(adapter.context, FriendInfoUI.class);
            intent.putExtra("info", mUser);
            adapter.context.startActivity(intent);
            AppUtils.applyTransition((Activity) adapter.context, false);
        } else {
        	UserInfo mUser = new UserInfo();
			mUser.setUid(user.getUid());
			mUser.setAvatar(user.getAvatar());
			mUser.setUserType(user.getUserType());
			mUser.setNickname(user.getNickname());
			mUser.setSightml(user.getSightml());
			AppUtils.openUserInfo(adapter.context, mUser);
		}
    
	}
}
