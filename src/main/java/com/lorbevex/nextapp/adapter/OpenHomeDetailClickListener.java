/*
 * Opens the detail screen when a feed row itself is tapped.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.HotDynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class OpenHomeDetailClickListener implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;
	
	OpenHomeDetailClickListener(HotDynamicAdapter adapter,FeedItem dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }
	@Override
	public void onClick(View v) {
		// Unlike the message and more-replies taps, only the id is sent, as a String, with isHome
		// set to true; no entry JSON goes along.
		Intent intent = new Intent(adapter.context, HotDynamicDetailUI.class);
        intent.putExtra("doid", new StringBuilder().append(dynamic.getDoid()).toString());
        intent.putExtra("isHome", true);
        adapter.activity.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
	}
}
