/*
 * Opens the detail screen for a feed entry from the more-replies link, passing the entry's id as a
 * String and its JSON.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.HotDynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class OpenDetailClickListener2 implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;

    OpenDetailClickListener2(HotDynamicAdapter adapter, FeedItem dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    /**
     * The intent is built from the adapter's context but started from its activity, and the same
     * transition as other feed navigation follows right after.
     */
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, HotDynamicDetailUI.class);
        StringBuilder sb = new StringBuilder();
        sb.append(dynamic.getDoid());
        intent.putExtra("doid", sb.toString());
        intent.putExtra("dynamic", dynamic.getJson());
        adapter.activity.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
    }
}
