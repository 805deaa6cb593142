/*
 * Opens the detail screen from the more-replies link, with the same extras as a row tap: the item
 * id as a string under "doid" and the item JSON under "dynamic". The transition is applied on the
 * adapter's activity after the start.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class DynamicDetailClickListener implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	DynamicDetailClickListener(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, DynamicDetailUI.class);
		intent.putExtra("doid", dynamic.getDoid() + "");
		intent.putExtra("dynamic", dynamic.getJson());
		adapter.activity.startActivity(intent);
		AppUtils.applyTransition(adapter.activity, false);
	}
}
