/*
 * Tap handler that opens the post's extend url through AppUtils.openUrl, using the group space
 * adapter's context.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.util.AppUtils;

class UserClickListener implements View.OnClickListener {
	private final FeedItem dynamic;
	final GroupSpaceAdapter adapter;

	UserClickListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic) {
		adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUrl(dynamic.getExtendUrl(), adapter.context);
	}
}
