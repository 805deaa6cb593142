/*
 * Opens the full praise list screen for a feed item, passing type 1 and the item id as a string
 * under "doid". The start and the transition both go through the adapter's context, which the
 * transition call casts to Activity.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.PraiseListUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class PraiseListClickListener2 implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	PraiseListClickListener2(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PraiseListUI.class);
		intent.putExtra("type", 1);
		intent.putExtra("doid", dynamic.getDoid() + "");
		adapter.context.startActivity(intent);
		AppUtils.applyTransition((Activity) adapter.context, false);
	}
}
