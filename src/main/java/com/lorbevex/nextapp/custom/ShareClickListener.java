/*
 * Opens the profile of the chat message's sender without closing the popup, copying the uid,
 * avatar, name and the gender as a string into a new UserInfo. The popup's context is cast to
 * Activity, so it must be one.
 */
package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;

class ShareClickListener implements View.OnClickListener {
	final AudioDialogView popup;
	private final ChatMessage item;

	ShareClickListener(AudioDialogView popup, ChatMessage item) {
		this.popup = popup;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		UserInfo data = new UserInfo();
		data.setUid(item.getUid());
		data.setGender(item.getGender() + "");
		data.setAvatar(item.getAvatarUrl());
		data.setNickname(item.getUserName());
		AppUtils.openUserInfo((Activity) popup.context, data, false);
	}

}
