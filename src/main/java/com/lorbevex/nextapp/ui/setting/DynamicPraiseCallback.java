/*
 * Handles the reply to a praise request from DynamicListUI. It holds the praised Dynamic and the
 * MoreActionPopup that the caller passed in. Errors dismiss that popup and show a toast. Success
 * broadcasts dynamic_praise with the item's doid through LocalBroadcastManager.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DynamicPraiseCallback implements ResponseCallback {

	private final Dynamic dynamicItem;
	final DynamicListUI listUI;
	/**
	 * Popup supplied by the caller; this class dismisses it only in onError.
	 */
	private final MoreActionPopup loadingDialog;

	DynamicPraiseCallback(DynamicListUI ui, Dynamic dyItem,
			MoreActionPopup dialog) {
		this.listUI = ui;
		this.dynamicItem = dyItem;
		this.loadingDialog = dialog;
	}

	@Override
	public void onError(VolleyError error, int errcode, String msg) {
		loadingDialog.dismiss();
		if (error != null) {
			error.printStackTrace();
			listUI.showToast(listUI.getString(R.string.error));
		} else {
			listUI.showToast(msg);
		}
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(JSONObject response) {
		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_praise");
		// The doid comes from the Dynamic captured at construction, not from listUI's current
		// selection.
		intent.putExtra("doid", dynamicItem.getDoid());
		LocalBroadcastManager.getInstance(listUI).sendBroadcast(intent);
	}

}
