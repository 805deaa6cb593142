/*
 * Handles taps in a friend's group list. A private profile viewed by a non-friend only gets a
 * toast. Otherwise GroupDetailUI opens for the tapped group, with its status and gid as extras and
 * the app's forward transition applied.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.GroupVo;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final FriendFragment fragment;
	FriendItemClickListener(FriendFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(fragment.friendInfo.isPrivate() && !fragment.isFriend){
			fragment.showToast(fragment.getString(R.string.not_friends));
		}else{
			Intent intent = new Intent(fragment.getActivity(), GroupDetailUI.class);
			// position is used directly as an index into fragment.friendInfo.getGroups(), so the
			// list must show those groups in the same order and have no header rows.
			intent.putExtra("status", ((GroupVo) fragment.friendInfo.getGroups().get(position)).getStatus());
			intent.putExtra("gid", ((GroupVo) fragment.friendInfo.getGroups().get(position)).getGid());
			fragment.startActivity(intent);
			AppUtils.applyTransition(fragment.getActivity(), false);
		}
	}
}
