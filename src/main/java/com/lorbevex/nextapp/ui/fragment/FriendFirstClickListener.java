/*
 * Opens the profile screen for the first user in the list given to it, which FriendListCallback
 * sets on the left avatar. It needs the list to hold at least one entry, and it does nothing if
 * the fragment has no activity.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

class FriendFirstClickListener implements View.OnClickListener {
	private final ArrayList friends;
	final FriendListCallback owner;

	FriendFirstClickListener(FriendListCallback owner, ArrayList friends) {
		this.owner = owner;
		this.friends = friends;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is null once the fragment is detached, and the Intent needs it as its
		// context.
		if (this.owner.fragment.getActivity() != null) {
			UserInfo info = (UserInfo) this.friends.get(0);
			Intent intent = new Intent(this.owner.fragment.getActivity(), FriendInfoUI.class);
			// pass only a copy of the fields the profile screen needs
			UserInfo contct = new UserInfo();
			contct.setUid(info.getUid());
			contct.setNickname(info.getNickname());
			contct.setGender(info.getGender());
			contct.setAvatar(info.getAvatar());
			contct.setAge(info.getAge());
			contct.setExtraInfo(info.getExtraInfo());
			// The copy is sent under the "info" key, so UserInfo must be serializable or
			// parcelable for putExtra to accept it.
			intent.putExtra("info", contct);
			this.owner.fragment.startActivity(intent);
			AppUtils.applyTransition(this.owner.fragment.getActivity(), false);
		}
	}
}
