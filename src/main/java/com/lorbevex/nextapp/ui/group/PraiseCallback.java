/*
 * Handles the server reply to praising the owner's post. Success marks the post praised, sets the
 * popup liked and adds one to the count. It puts the current user at the head of the support list,
 * then redraws the praise header and broadcasts the change with the post id under doid.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class PraiseCallback implements ResponseCallback {
	final GroupSpaceDetailUI owner;

	PraiseCallback(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		// The popup menu is dismissed on error only. On success it stays open and shows the liked
		// state.
		owner.popupMenu.dismiss();
		if (error != null) {
			error.printStackTrace();
			owner.showToast(owner.getString(R.string.error));
		} else {
			owner.showToast(desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		owner.dynamicInfo.setPraise(1);
		owner.popupMenu.setLiked(true);
		owner.dynamicInfo.setPraiseNum(owner.dynamicInfo.getPraiseNum() + 1);
		owner.dynamicInfo.getSupportList().add(0, NextApplication.currentUser);
		owner.showPraises();
		owner.commentAdapter.setTopRounded(owner.dynamicInfo.getPraiseNum() > 0);
		Intent intent = new Intent(
				"com.lorbevex.nextapp.group_space_praise");
		intent.putExtra("doid", owner.docId);
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(owner);
		lbm.sendBroadcast(intent);
	}
}
