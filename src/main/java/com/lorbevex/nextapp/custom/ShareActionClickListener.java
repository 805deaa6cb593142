package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;

/**
 * Copies uid, gender, avatar and user name from the message into a fresh UserInfo for
 * showUserInfo. popup.context has to be an Activity. The popup stays open.
 */
class ShareActionClickListener implements View.OnClickListener {
	final PopupHelper popup;
	private final ChatMessage item;

	ShareActionClickListener(PopupHelper popup, ChatMessage item) {
		this.popup = popup;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		UserInfo data = new UserInfo();
		data.setUid(item.getUid());
		data.setGender(item.getGender());
		data.setAvatar(item.getAvatar());
		data.setUserName(item.getUserName());
		AppUtils.showUserInfo((Activity) popup.context, data, false);
	}

}
