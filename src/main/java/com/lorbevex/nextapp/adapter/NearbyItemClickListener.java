/*
 * Opens the extended URL of one FeedItem through AppUtils, using the hot dynamic adapter's
 * context; the item is captured when the listener is built.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class NearbyItemClickListener implements View.OnClickListener{
	private final FeedItem item;

	NearbyItemClickListener(HotDynamicAdapter hotDynamicAdapter, FeedItem item) {
		super();
		this.parent = hotDynamicAdapter;
		this.item = item;
	}
	
	/**
	 * Only this adapter's context is read.
	 */
	final HotDynamicAdapter parent;

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(item.getExtendUrl(), parent.context);
    }
}
