/*
 * Applies a successful praise. It sets the praise flag and the popup's liked state, increments the
 * count, puts the current user at the head of the supporter list, redraws the praise area and
 * broadcasts the post id. On error the popup is dismissed and a toast is shown.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class PraiseCallback implements ResponseCallback {
	final DynamicDetailUI detailUI;

	PraiseCallback(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onError(VolleyError e, int errorCode, String msg) {
		detailUI.popupMenu.dismiss();
		if (e != null) {
			e.printStackTrace();
			detailUI.showToast(detailUI.getString(R.string.error));
		} else {
			detailUI.showToast(msg);
		}
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(JSONObject resp) {
		detailUI.dynamic.setPraise(1);
		detailUI.popupMenu.setLiked(true);
		detailUI.dynamic.setPraiseNum(detailUI.dynamic.getPraiseNum()+1);
		// Inserting at index 0 puts the current user first. CancelPraiseCallback later removes the
		// entry by uid, so its position does not matter for removal.
		detailUI.dynamic.getSupportList().add(0, NextApplication.currentUser);
		detailUI.updatePraiseView();
		// For example, a count going from 0 to 1 turns top rounding on.
		detailUI.commentAdapter.setTopRounded(detailUI.dynamic.getPraiseNum() > 0);

		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_praise");
		intent.putExtra("doid", detailUI.dynamicId);
		LocalBroadcastManager.getInstance(detailUI).sendBroadcast(intent);
	}
}
