/*
 * Switches a message between four lines and full length when its toggle is tapped. It flips the
 * item's hidden flag, where true means expanded, and updates the bound row's label and max lines
 * at once. getView reads the same flag when the row is bound again.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.FeedItem;

class ToggleExpandClickListener implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;
	private final DynamicViewHolder4 holder;

	ToggleExpandClickListener(DynamicAdapter2 adapter, FeedItem dynamic, DynamicViewHolder4 holder) {
		this.adapter = adapter;
		this.dynamic = dynamic;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!dynamic.isHidden()) {
			holder.openOrClose.setText(adapter.context.getResources().getString(R.string.text_close));
			holder.msg.setMaxLines(Integer.MAX_VALUE);
			dynamic.setHidden(true);
		} else {
			holder.openOrClose.setText(adapter.context.getResources().getString(R.string.text_open));
			holder.msg.setMaxLines(4);
			dynamic.setHidden(false);
		}
	}
}
