/*
 * On success of a request from HotDynamicDetailUI, marks the shown dynamic as a favourite. It
 * calls setFav(true), puts the home_mark drawable on markIcon and broadcasts dynamic_mark with
 * detailUI.doid. Network failures toast load_error, and server errors toast their message.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class HotDynamicPraiseCallback implements ResponseCallback {

	final HotDynamicDetailUI detailUI;
	
	HotDynamicPraiseCallback(HotDynamicDetailUI ui){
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
		detailUI.dynamic.setFav(true);
		Drawable drawableTop = detailUI.getResources().getDrawable(R.drawable.home_mark);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are first
		// set to the drawable's minimum size.
		drawableTop.setBounds(0, 0,drawableTop.getMinimumWidth(), 
				drawableTop.getMinimumHeight()); 
		detailUI.markIcon.setCompoundDrawables(drawableTop, null, null, null);
		Intent intent = new Intent(
				"com.lorbevex.nextapp.dynamic_mark");
		intent.putExtra("doid", detailUI.doid);
		LocalBroadcastManager
				.getInstance(detailUI).sendBroadcast(
						intent);
	}

}
