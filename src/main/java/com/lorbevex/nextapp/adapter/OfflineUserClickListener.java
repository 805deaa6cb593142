/*
 * When a message's sender is tapped, builds profile data from local storage, the chat database or
 * the message itself, then opens the matching profile screen.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.ui.offline.OffLineUserInfoUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.P2pUserInfo;
import com.lorbevex.nextapp.model.UserInfo;

import java.io.File;

/**
* 只读时打开离线用户资料，否则打开好友资料
*/
class OfflineUserClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;
	private final ChatMessage message;

	OfflineUserClickListener(ChatMessageAdapter adapter,
			final ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (adapter.isReadOnly()) {
			Intent intent = new Intent(adapter.context,
					OffLineUserInfoUI.class);
			P2pUserInfo inf = new P2pUserInfo();
			// The current user's profile comes from the locally saved P2pUserInfo, with the avatar
			// swapped for its cached image file path and the last login set to now. Other senders
			// are looked up by uid through getRecommendFriend.
			if (message.getUid().equals(NextApplication.currentUser.getUid())) {
				P2pUserInfo p2pInfo = new P2pUserInfo();
				p2pInfo.loadFromLocal(adapter.context);
				inf.setUid(p2pInfo.getUid());
				File image = NextApplication.imageLoader
						.getDiscCache()
						.get(p2pInfo.getAvatar());
				inf.setAvatar(image.getPath());
				inf.setNickname(p2pInfo.getNickname());
				inf.setGender(p2pInfo.getGender());
				inf.setConstellation(p2pInfo
						.getConstellation());
				inf.setNickname(p2pInfo.getShowName());
				inf.setP2pInfo(p2pInfo.getP2pInfo());
				inf.setInterest(p2pInfo.getInterest());
				inf.setSightml(p2pInfo.getSightml());
				inf.setLastLoginTime(System.currentTimeMillis());
			}else {
				inf = ChatDatabase.getInstance().getRecommendFriend(
						message.getUid());
			}
			// Passed under the "vo" extra; adapter.context must be an Activity for the transition
			// call.
			intent.putExtra("vo", inf);
			adapter.context.startActivity(intent);
			AppUtils.applyTransition((Activity) adapter.context, false);
		} else {
			// Only nickname, uid and avatar URL from the message go to adapter.openFriendInfo.
			UserInfo userInfo = new UserInfo();
			userInfo.setNickname(message.getUserName());
			userInfo.setUid(message.getUid());
			userInfo.setAvatar(message.getAvatarUrl());
			adapter.openFriendInfo(userInfo);
		}
	}

}
