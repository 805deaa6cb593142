/*
 * Long-press handler on a group space post that offers a single copy item in a dialog; choosing it
 * runs CopyTextClickListener with the same post.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.FeedItem;

class CopyLongClickListener implements View.OnLongClickListener {
	private final FeedItem dynamic;
	final GroupSpaceAdapter adapter;

	CopyLongClickListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic) {
		adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
	}

	@Override
	public boolean onLongClick(View v) {
		// Static flag on UrlLinkMovementMethod, raised before the dialog is shown.
		UrlLinkMovementMethod.suppressNextClick = true;
		AudioDialogView.showSingleItem(adapter.context, "拷贝", new CopyTextClickListener(this, dynamic));
		// Consumes the long press so the row's click handler does not also run.
		return true;
	}
}
