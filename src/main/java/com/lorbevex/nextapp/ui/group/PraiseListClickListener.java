/*
 * Opens the praise list screen for the owner's post when the praise area is clicked, passing type
 * 2 and the post id under doid.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.PraiseListUI;
import com.lorbevex.nextapp.util.AppUtils;

class PraiseListClickListener implements View.OnClickListener {

	final GroupSpaceDetailUI owner;

	PraiseListClickListener(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, PraiseListUI.class);
		intent.putExtra("type", 2);
		intent.putExtra("doid", owner.docId);
		owner.startActivity(intent);
		AppUtils.applyTransition(owner, false);
	}
}
