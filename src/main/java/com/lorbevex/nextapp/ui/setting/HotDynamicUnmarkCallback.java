/*
 * Counterpart of HotDynamicPraiseCallback. On success it clears the favourite flag, puts the
 * home_unmark drawable on markIcon and broadcasts cancel_dynamic_mark with detailUI.doid, the
 * action DynamicMarkCancelReceiver listens for. Network failures toast load_error, and server
 * errors toast their message.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class HotDynamicUnmarkCallback implements ResponseCallback {

	final HotDynamicDetailUI detailUI;
	
	HotDynamicUnmarkCallback(HotDynamicDetailUI ui){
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
		detailUI.dynamic.setFav(false);
		Drawable drawableTop = detailUI.getResources().getDrawable(R.drawable.home_unmark);
		// The bounds are set before setCompoundDrawables, which draws a drawable only within its
		// bounds.
		drawableTop.setBounds(0, 0,drawableTop.getMinimumWidth(), 
				drawableTop.getMinimumHeight()); 
		detailUI.markIcon.setCompoundDrawables(drawableTop, null, null, null);
		Intent intent = new Intent(
				"com.lorbevex.nextapp.cancel_dynamic_mark");
		intent.putExtra("doid", detailUI.doid);
		LocalBroadcastManager
				.getInstance(detailUI)
				.sendBroadcast(intent);
	}

}
