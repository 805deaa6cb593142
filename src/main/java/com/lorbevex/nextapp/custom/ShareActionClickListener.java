/*
 * Builds a UserInfo from the chat message's sender, with the uid, the gender turned into text, the
 * avatar URL and the name, then opens that user's profile; the popup stays open. popup.context
 * must be an Activity.
 */
package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;

class ShareActionClickListener implements View.OnClickListener {
	final AudioDialogView popup;
	private final ChatMessage item;

	ShareActionClickListener(AudioDialogView popup, ChatMessage item) {
		this.popup = popup;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		UserInfo data = new UserInfo();
		data.setUid(item.getUid());
		data.setGender(item.getGender() + "");
		data.setAvatar(item.getAvatarUrl());
		data.setNickname(item.getUserName());
		AppUtils.openUserInfo((Activity) popup.context, data, false);
	}

}
