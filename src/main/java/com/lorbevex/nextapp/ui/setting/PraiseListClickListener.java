/*
 * Opens PraiseListUI for this post, passing type 1 and the post id, then calls
 * AppUtils.applyTransition with false.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class PraiseListClickListener implements View.OnClickListener {
	final DynamicDetailUI detailUI;

	PraiseListClickListener(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(detailUI, PraiseListUI.class);
		intent.putExtra("type", 1);
		intent.putExtra("doid", detailUI.dynamicId);
		detailUI.startActivity(intent);
		AppUtils.applyTransition(detailUI, false);
	}
}
