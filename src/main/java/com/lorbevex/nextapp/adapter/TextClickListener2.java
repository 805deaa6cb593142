/*
 * Opens a message's detail screen when the message is tapped, passing the item id as a string and
 * the item JSON as extras. The check reads a static flag on UrlLinkMovementMethod that is shared
 * with the link handling.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class TextClickListener2 implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	TextClickListener2(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		// a click that already opened a link inside the text is consumed here
		if (UrlLinkMovementMethod.urlClicked) {
			// Resetting the flag lets the next plain tap open the detail screen again.
			UrlLinkMovementMethod.urlClicked = false;
		} else {
			Intent intent = new Intent(adapter.activity, DynamicDetailUI.class);
			intent.putExtra("doid", dynamic.getDoid() + "");
			intent.putExtra("dynamic", dynamic.getJson());
			adapter.activity.startActivity(intent);
			AppUtils.applyTransition(adapter.activity, false);

		}
	}
}
