/*
 * Row tap handler for a group space post that opens GroupSpaceDetailUI with the post's id, its
 * JSON and the adapter's manager type, unless the tap was already used by a link inside the text.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.ui.group.GroupSpaceDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

class GroupSpaceClickListener implements View.OnClickListener {
	private final FeedItem dynamic;
	final GroupSpaceAdapter adapter;

	GroupSpaceClickListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic) {
		adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		// A link inside the text was just tapped, so this click is swallowed
		if (UrlLinkMovementMethod.urlClicked) {
			// The flag is cleared so the next row tap opens the detail screen again.
			UrlLinkMovementMethod.urlClicked = false;
		} else {
			Intent i = new Intent(adapter.activity, GroupSpaceDetailUI.class);
			// doid is sent as a string; the whole post travels as JSON under "dynamic", so the
			// detail screen can show it before any reload.
			i.putExtra("doid", dynamic.getDoid() + "");
			i.putExtra("dynamic", dynamic.getJson());
			i.putExtra("manager_type", adapter.managerType);
			adapter.activity.startActivity(i);
			// The transition is applied after startActivity, on the same activity that started it.
			AppUtils.applyTransition(adapter.activity, false);
		}
	}
}
