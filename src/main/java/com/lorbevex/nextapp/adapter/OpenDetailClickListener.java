/*
 * Opens DynamicDetailUI for one feed item when its row is tapped, passing the doid as a string
 * extra and the item's JSON under "dynamic", then applies the screen transition.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class OpenDetailClickListener implements android.view.View.OnClickListener {
    final DynamicFeedAdapter adapter;
    private final FeedItem item;

    OpenDetailClickListener(DynamicFeedAdapter adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, DynamicDetailUI.class);
        intent.putExtra("doid", String.valueOf(item.getDoid()));
        intent.putExtra("dynamic", item.getJson());
        adapter.context.startActivity(intent);
        // The cast needs the adapter's context to be an Activity; any other Context throws here,
        // after the new screen has already been started.
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
