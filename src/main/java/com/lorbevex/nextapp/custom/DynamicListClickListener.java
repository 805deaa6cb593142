/*
 * On click, opens the user's dynamic list when the list view's isMine flag is set, and the user's
 * profile otherwise. The context must be an Activity, since both paths cast it to one.
 */
package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.DynamicListUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class DynamicListClickListener implements View.OnClickListener {
	final PullToZoomListView listView;
	private final Context context;

	DynamicListClickListener(PullToZoomListView listView, Context context) {
		this.listView = listView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (listView.isMine) {
			Intent intent = new Intent((Activity) context, DynamicListUI.class);
			// A fresh UserInfo carries only the uid, nickname and avatar to DynamicListUI, under
			// the extra key info.
			UserInfo userInfo = new UserInfo();
			userInfo.setUid(listView.user.getUid());
			userInfo.setNickname(listView.user.getNickname());
			userInfo.setAvatar(listView.user.getAvatar());
			intent.putExtra("info", userInfo);
			context.startActivity(intent);
			AppUtils.applyTransition((Activity) context, false);
		} else {
			AppUtils.openUserInfo((Activity) context, listView.user, false);
		}
	}

}
