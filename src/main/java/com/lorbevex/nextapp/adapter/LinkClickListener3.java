/*
 * Opens a feed item's extend URL through AppUtils when its link card is tapped, using the
 * adapter's context.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class LinkClickListener3 implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	LinkClickListener3(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUrl(dynamic.getExtendUrl(), adapter.context);
	}
}
