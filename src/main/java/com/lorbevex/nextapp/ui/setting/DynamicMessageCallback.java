/*
 * Reports the outcome of a request as a toast: the server's msg field on success, the generic
 * error string for a VolleyError, or the supplied message otherwise. It changes no other state.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class DynamicMessageCallback implements ResponseCallback {
	final DynamicDetailUI detailUI;

	DynamicMessageCallback(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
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
	}

	@Override
	public void onRequestStart() {
		
	}
}
