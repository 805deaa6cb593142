/*
 * Toggles a post's text between collapsed and expanded; isHidden false means collapsed. A tap on a
 * collapsed post lifts the line limit, switches the label to close and sets the flag; a tap on an
 * expanded post restores four lines and the open label. The flag is stored on the FeedItem, so
 * getView restores the same state when the row is rebound.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.FeedItem;

class SpaceExpandClickListener implements View.OnClickListener {
	final GroupSpaceAdapter adapter;
	private final FeedItem dynamic;
	private final DynamicViewHolder2 holder;

	SpaceExpandClickListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic, DynamicViewHolder2 dynamicViewHolder) {
		this.adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
		this.holder = dynamicViewHolder;
	}

	@Override
	public void onClick(View v) {
		if(!dynamic.isHidden()){
			holder.expandText.setText(adapter.context.getResources().getString(R.string.text_close));
			holder.contentText.setMaxLines(Integer.MAX_VALUE);
			dynamic.setHidden(true);
		}else{
			holder.expandText.setText(adapter.context.getResources().getString(R.string.text_open));
			// Four lines matches the collapsed limit that getView applies.
			holder.contentText.setMaxLines(4);
			dynamic.setHidden(false);
		}
	}
}
