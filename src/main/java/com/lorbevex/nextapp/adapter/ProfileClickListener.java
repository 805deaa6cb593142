/*
 * Tap handler that opens the profile of a post's author through AppUtils, passing the whole post.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.util.AppUtils;

class ProfileClickListener implements View.OnClickListener {
	private final FeedItem dynamic;
	final GroupSpaceAdapter adapter;

	ProfileClickListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic) {
		adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the adapter's context to be an Activity.
		AppUtils.openUserInfo((Activity) adapter.context, dynamic, false);
	}
}
