/*
 * Drives the loading dialog and refresh spinner of MyMarkUI around a request. On success it toasts
 * the server message and selects the adapter item for the given type.
 */
package com.lorbevex.nextapp.ui.setting;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class MyMarkLoadCallback implements ResponseCallback {
	MyMarkLoadCallback(MyMarkUI ui, int type) {
		this.ui = ui;
		this.type = type;
	}
	
	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		ui.refreshLayout.setRefreshing(false);
		if (null != error) {
			error.printStackTrace();
		} else {
			ui.showToast(errorReason);
		}
		if (null != ui.dialog) {
			ui.dialog.dismiss();
			ui.dialog = null;
		}
	}

	@Override
	public void onRequestStart() {
		// A dialog still showing is dismissed first, so ui.dialog holds at most one loading
		// dialog.
		if (null != ui.dialog) {
			ui.dialog.dismiss();
			ui.dialog = null;
		}
		ui.dialog = LoadingDialogs.show(ui.getActivity(), null, null);
		// The dialog is not cancelable, so it stays until onSuccess or onError dismisses it.
		ui.dialog.setCancelable(false);
	}

	@Override
	public void onSuccess(JSONObject json) {
		ui.refreshLayout.setRefreshing(false);
		if (null != ui.dialog) {
			ui.dialog.dismiss();
			ui.dialog = null;
		}
		if (null != json) {
			ui.showToast(json.optString("msg"));
			ui.adapter.selectItem(type);
		}
	}
	
	final MyMarkUI ui;
	private final int type;
}
