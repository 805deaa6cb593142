/*
 * Handles the response to removing the post from favorites. On success it shows the server
 * message, clears the favorite flag on both the post model and the popup, refreshes the comment
 * list, and broadcasts the post id under the cancel-mark action. On failure it only shows a toast
 * and leaves the flag as it was.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class CancelMarkCallback implements ResponseCallback {
	final DynamicDetailUI detailUI;
	private final MoreActionPopup markView;

	CancelMarkCallback(DynamicDetailUI detailUI, MoreActionPopup markView) {
		this.detailUI = detailUI;
		this.markView = markView;
	}

	@Override
	public void onError(VolleyError e, int errorCode, String msg) {
		// A non-null VolleyError gets the generic error string; a null one means the server's own
		// message in msg is shown.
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
		detailUI.showToast(resp.optString("msg"));
		detailUI.dynamic.setFav(false);
		markView.setFavorited(false);
		detailUI.commentAdapter
				.notifyDataSetChanged();
		
		Intent intent = new Intent ("com.lorbevex.nextapp.cancel_dynamic_mark");
		intent.putExtra("doid", detailUI.dynamicId);
		LocalBroadcastManager.getInstance(detailUI).sendBroadcast(intent);
	}
	
}
