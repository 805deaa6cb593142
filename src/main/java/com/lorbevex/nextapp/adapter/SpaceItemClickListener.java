/*
 * Opens the group-space detail screen when a post's row is tapped. It passes the post id as a
 * string under "doid", the post's JSON under "dynamic" and the adapter's manager type, then
 * applies the app's transition on the adapter's activity. SpaceReplyClickListener builds the same
 * intent.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.group.GroupSpaceDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class SpaceItemClickListener implements View.OnClickListener {
	final GroupSpaceAdapter adapter;
	private final FeedItem dynamic;
	
	SpaceItemClickListener(GroupSpaceAdapter adapter, FeedItem dynamic) {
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
