/*
 * Applies a successful praise of the dynamic shown in HotDynamicDetailUI locally: it marks the
 * dynamic praised, raises the count, puts the current user at the head of the supporter list and
 * swaps in the praised icon. A local broadcast carrying the dynamic's doid lets other registered
 * screens update the same item.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class HotDynamicPraiseCallback2 implements ResponseCallback {
	HotDynamicPraiseCallback2(HotDynamicDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		if (error != null) {
			error.printStackTrace();
			ui.showToast(ui.getString(R.string.load_error));
		} else {
			ui.showToast(errorReason);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject json) {
		// The count and list are changed locally rather than read back from the response, whose
		// body is ignored.
		ui.dynamic.setPraise(1);
		ui.dynamic.setPraiseNum(ui.dynamic.getPraiseNum() + 1);
		ui.praiseIcon.setText(ui.dynamic.getPraiseNum() + "");
		ui.dynamic.getSupportList().add(0, NextApplication.currentUser);
		Drawable drawable = ui.getResources().getDrawable(R.drawable.home_praise);
		// setCompoundDrawables needs explicit bounds, so the drawable's own minimum size is used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		ui.praiseIcon.setCompoundDrawables(drawable, null, null, null);
		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_praise");
		intent.putExtra("doid", ui.doid);
		LocalBroadcastManager.getInstance(ui).sendBroadcast(intent);
	}
	
	final HotDynamicDetailUI ui;
}
