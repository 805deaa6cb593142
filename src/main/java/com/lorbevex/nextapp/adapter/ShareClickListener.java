/*
 * Handles a tap on a row's avatar. For relation type 2 it opens second-friend info with the item's
 * relation id, uid, nickname, friend name, friend avatar and message; for any other type it shares
 * the item's extend URL.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class ShareClickListener implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	ShareClickListener(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		if (dynamic.getRelationType() == 2) {
			AppUtils.openSecondFriendInfo(adapter.context, dynamic.getRelationId(), dynamic.getUid(), dynamic.getNickname(), dynamic.getFriendName(),
					dynamic.getFriendAvatar(), dynamic.getMessage());
		} else {
			AppUtils.shareUrl(adapter.context, dynamic.getExtendUrl());
		}
	}
}
