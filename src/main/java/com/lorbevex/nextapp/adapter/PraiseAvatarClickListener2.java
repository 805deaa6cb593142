/*
 * Opens one supporter's profile when that supporter's avatar in the praise row is tapped. The
 * position is the avatar's index in the item's supports list, and the adapter's context must be an
 * Activity for the cast to succeed.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.UserInfo;

class PraiseAvatarClickListener2 implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;
	private final int position;

	PraiseAvatarClickListener2(DynamicAdapter2 adapter, FeedItem dynamic, int position) {
		this.adapter = adapter;
		this.dynamic = dynamic;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUserInfo((Activity) adapter.context, (UserInfo) dynamic.getSupports().get(position), false);
	}
}
