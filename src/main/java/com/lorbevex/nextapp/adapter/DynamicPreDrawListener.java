/*
 * Pre-draw hook for a feed row that measures the laid-out text once per post and, when it runs
 * past four lines, marks the post locked and shows the expand toggle.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorbevex.nextapp.model.FeedItem;

class DynamicPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final FeedItem dynamic;
	private final DynamicViewHolder2 holder;
	final GroupSpaceAdapter adapter;

	DynamicPreDrawListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic, DynamicViewHolder2 holder) {
		adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
		this.holder = holder;
	}

	@Override
	public boolean onPreDraw() {
		// Measured only once per item: long texts get the expand toggle
		if (!dynamic.isPinned()) {
			// Counts laid-out lines, so it only works at pre-draw time: 6 lines lock the post and
			// show expandText, 4 lines leave both unchanged.
			if (holder.contentText.getLineCount() > 4) {
				dynamic.setLocked(true);
				holder.expandText.setVisibility(View.VISIBLE);
			}
			// Set whether or not the text was long, so later frames skip the measurement.
			dynamic.setPinned(true);
		}
		// Returning true lets the current frame draw.
		return true;
	}
}
