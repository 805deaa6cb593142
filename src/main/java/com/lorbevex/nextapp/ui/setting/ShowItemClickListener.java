/*
 * Opens the profile of the supporter at a fixed index in the post's supporter list. The index is
 * captured when the listener is created, so it must still be valid when the click arrives.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class ShowItemClickListener implements View.OnClickListener {
	private final int position;
	final DynamicDetailUI detailUI;

	ShowItemClickListener(DynamicDetailUI detailUI, int position) {
		this.detailUI = detailUI;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		AppUtils.openUserInfo(detailUI, detailUI.dynamic.getSupportList()
				.get(position), false);
	}
}
