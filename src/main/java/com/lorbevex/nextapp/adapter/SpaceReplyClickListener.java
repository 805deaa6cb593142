/*
 * Opens the group-space detail screen when the "more replies" link is tapped. It sends the same
 * extras as a row tap: the post id as a string under "doid", its JSON under "dynamic" and the
 * adapter's manager type. The screen is started from the adapter's activity field rather than its
 * context.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.group.GroupSpaceDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class SpaceReplyClickListener implements View.OnClickListener {
	final GroupSpaceAdapter adapter;
	private final FeedItem dynamic;
	
	SpaceReplyClickListener(GroupSpaceAdapter adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, GroupSpaceDetailUI.class);
        intent.putExtra("doid", dynamic.getDoid()+"");
        intent.putExtra("dynamic", dynamic.getJson());
        intent.putExtra("manager_type", adapter.managerType);
        adapter.activity.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
	}

}
