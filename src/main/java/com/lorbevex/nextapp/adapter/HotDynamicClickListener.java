/*
 * Row tap handler that opens HotDynamicDetailUI for the adapter's current post, passing its id as
 * a string and its JSON.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.HotDynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

class HotDynamicClickListener implements View.OnClickListener {
	final HotCommentAdapter adapter;

	HotDynamicClickListener(HotCommentAdapter hotCommentAdapter) {
		adapter = hotCommentAdapter;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(adapter.context, HotDynamicDetailUI.class);
		i.putExtra("doid", adapter.dynamic.getDoid() + "");
		i.putExtra("dynamic", adapter.dynamic.getJson());
		adapter.context.startActivity(i);
		// The cast requires the adapter's context to be an Activity.
		AppUtils.applyTransition((Activity) adapter.context, false);
	}
}
