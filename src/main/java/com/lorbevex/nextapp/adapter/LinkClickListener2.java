/*
 * Opens the item's extend URL through AppUtils.openUrl with the adapter's context when the link
 * block of a type 1 row is tapped.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class LinkClickListener2 implements android.view.View.OnClickListener {
    final DynamicFeedAdapter adapter;
    private final FeedItem item;

    LinkClickListener2(DynamicFeedAdapter adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(item.getExtendUrl(), adapter.context);
    }
}
