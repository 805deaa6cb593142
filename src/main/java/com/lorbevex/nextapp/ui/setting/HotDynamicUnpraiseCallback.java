/*
 * Undoes a praise on HotDynamicDetailUI once the server confirms it. It sets praise to 0, lowers
 * praiseNum by one, and gives praiseIcon the new count and the home_unpraise drawable. It then
 * broadcasts cancel_dynamic_praise with detailUI.doid. Network failures toast load_error, and
 * server errors toast their message.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class HotDynamicUnpraiseCallback implements ResponseCallback {

	final HotDynamicDetailUI detailUI;
	
	HotDynamicUnpraiseCallback(HotDynamicDetailUI ui){
		this.detailUI = ui;
	}
	
	@Override
	public void onError(VolleyError error, int errcode, String msg) {
		if (error != null) {
			error.printStackTrace();
			detailUI.showToast(detailUI.getString(R.string.load_error));
		} else {
			detailUI.showToast(msg);
		}
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onSuccess(JSONObject response) {
		detailUI.dynamic.setPraise(0);
		detailUI.dynamic.setPraiseNum(detailUI.dynamic
				.getPraiseNum() - 1);
		// A count of zero shows as two spaces rather than "0". For example, praiseNum 1 drops to 0
		// and the label goes blank, while 5 drops to 4 and shows "4".
		detailUI.praiseIcon.setText((TextUtils
				.equals(
						"0",
						String.valueOf(detailUI.dynamic
								.getPraiseNum()))) ? "  "
				: String.valueOf(detailUI.dynamic
						.getPraiseNum()));
		Drawable drawableTop = detailUI.getResources().getDrawable(R.drawable.home_unpraise);
		// The bounds must be set before setCompoundDrawables, or the icon is drawn with empty
		// bounds.
		drawableTop.setBounds(0, 0,drawableTop.getMinimumWidth(), 
				drawableTop.getMinimumHeight()); 
		detailUI.praiseIcon.setCompoundDrawables(drawableTop, null, null, null);
		Intent intent = new Intent(
				"com.lorbevex.nextapp.cancel_dynamic_praise");
		intent.putExtra("doid", detailUI.doid);
		LocalBroadcastManager.getInstance(
				detailUI).sendBroadcast(intent);
	}

}
