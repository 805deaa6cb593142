/*
 * Opens the profile of the user behind an invite row when its avatar is tapped.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

class InviteItemClickListener2 implements View.OnClickListener {

    private final UserInfo2 item;
    final InviteListAdapter2 adapter;

    InviteItemClickListener2(InviteListAdapter2 adapter, UserInfo2 item) {
        this.adapter = adapter;
        this.item = item;
	}

	@Override
	public void onClick(View view) {
		// In roaming mode FriendInfoUI is started directly with a UserInfo copied from the item,
		// an isRoam flag and the lat/lon stored by setRoamLocation. Otherwise
		// AppUtils.openUserInfo receives the UserInfo2 itself. Both paths cast mContext to
		// Activity.
		if (adapter.roaming) {
			Intent intent = new Intent(adapter.mContext, FriendInfoUI.class);
			UserInfo info = new UserInfo();
			info.setUid(item.getUid());
			info.setNickname(item.getNickname());
			info.setNote(item.getNote());
			info.setAvatar(item.getAvatar());
			info.setGender(item.getGender());
			info.setSightml(item.getSightml());
			info.setNickname(item.getShowName());
			intent.putExtra("info", info);
			intent.putExtra("isRoam", true);
			intent.putExtra("lat", adapter.latitude);
			intent.putExtra("lon", adapter.longitude);
			adapter.mContext.startActivity(intent);
			AppUtils.applyTransition((Activity) adapter.mContext, false);
		}else {
			AppUtils.openUserInfo((Activity) adapter.mContext, item,false);
		}
		
	}
}
