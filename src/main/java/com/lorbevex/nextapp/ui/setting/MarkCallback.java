/*
 * Handles the response to adding the post to favorites. On success it shows the server message,
 * sets the favorite flag on the model and popup, refreshes the list, and broadcasts the post id
 * under the mark action. Errors only show a toast and leave the flag unchanged.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class MarkCallback implements ResponseCallback {
	final DynamicDetailUI detailUI;
	private final MoreActionPopup popup;
	
	MarkCallback(DynamicDetailUI detailUI, MoreActionPopup popup) {
		this.detailUI = detailUI;
		this.popup = popup;
	}
	
	@Override
	public void onError(VolleyError e, int errorCode, String msg) {
		if (e != null) {
			e.printStackTrace();
			detailUI.showToast(detailUI.getString(R.string.error));
		} else {
			detailUI.showToast(msg);
		}
	}

	@Override
	public void onSuccess(JSONObject resp) {
		detailUI.showToast(resp.optString("msg"));
		detailUI.dynamic.setFav(true);
		popup.setFavorited(true);
		detailUI.commentAdapter.notifyDataSetChanged();
		
		Intent intent = new Intent ("com.lorbevex.nextapp.dynamic_mark");
		intent.putExtra("doid", detailUI.dynamicId);
		LocalBroadcastManager.getInstance(detailUI).sendBroadcast(intent);
	}

	@Override
	public void onRequestStart() {
		
	}
}
