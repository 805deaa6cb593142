/*
 * Opens the detail screen for one feed item when the right friend card is clicked. The id goes in
 * the "doid" extra, and the transition is applied after startActivity.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

class DynamicLinkClickListener2 implements View.OnClickListener {
	private final String docId;
	final FriendListCallback owner;

	DynamicLinkClickListener2(FriendListCallback owner, String docId) {
		this.owner = owner;
		this.docId = docId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.owner.fragment.getActivity(), DynamicDetailUI.class);

		intent.putExtra("doid", this.docId);
		this.owner.fragment.startActivity(intent);
		AppUtils.applyTransition(this.owner.fragment.getActivity(), false);
	}
}
