/*
 * Reports a tap on a post's comment icon to the adapter's DynamicCallback through onMoreClick. It
 * passes the icon view, which comes from the row's holder, and the list position captured at bind
 * time.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class SpaceCommentClickListener implements View.OnClickListener {
	final GroupSpaceAdapter adapter;
	private final DynamicViewHolder2 holder;
	private final int position;

	SpaceCommentClickListener(GroupSpaceAdapter groupSpaceAdapter, DynamicViewHolder2 dynamicViewHolder, int position) {
		this.adapter = groupSpaceAdapter;
		this.holder = dynamicViewHolder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onMoreClick(holder.commentIcon, position);
	}

}
