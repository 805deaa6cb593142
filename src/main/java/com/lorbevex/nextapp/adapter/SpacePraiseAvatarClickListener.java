/*
 * Opens the profile of the liker at the captured index in the post's supports list. The adapter's
 * context is cast to Activity, so the adapter must be built with an Activity context; the index
 * stays in range because getView creates listeners only for drawn avatars.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.UserInfo;

class SpacePraiseAvatarClickListener implements View.OnClickListener {
	final GroupSpaceAdapter adapter;
	private final FeedItem dynamic;
	private final int index;
	
	SpacePraiseAvatarClickListener(GroupSpaceAdapter adapter, FeedItem dynamic, int index) {
		this.adapter = adapter;
		this.dynamic = dynamic;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		 AppUtils.openUserInfo((Activity)adapter.context, (UserInfo)dynamic.getSupports().get(index), false);
	}

}
