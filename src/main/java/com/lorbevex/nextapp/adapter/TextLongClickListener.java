/*
 * Handles a long press on a message by setting UrlLinkMovementMethod's static suppressNextClick
 * flag and showing a one-item dialog whose copy choice runs CopyClickListener3. Returning true
 * consumes the press.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.FeedItem;

class TextLongClickListener implements View.OnLongClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	TextLongClickListener(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public boolean onLongClick(View v) {
		UrlLinkMovementMethod.suppressNextClick = true;
		AudioDialogView.showSingleItem(adapter.context, "拷贝", new CopyClickListener3(this, dynamic));
		return true;
	}
}
