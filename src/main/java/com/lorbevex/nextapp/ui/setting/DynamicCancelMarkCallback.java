/*
 * Reports the result of a cancel-mark request made from DynamicListUI. On success it shows the
 * server message and broadcasts the cancel_dynamic_mark action locally with the selected item's
 * doid, the action DynamicMarkCancelReceiver listens for.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DynamicCancelMarkCallback implements ResponseCallback {

	final DynamicListUI listUI;
	
	DynamicCancelMarkCallback(DynamicListUI ui){
		this.listUI = ui;
	}
	
	@Override
	public void onError(VolleyError error, int errcode, String msg) {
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
		listUI.showToast(response.optString("msg"));
		Intent intent = new Intent(
				"com.lorbevex.nextapp.cancel_dynamic_mark");
		// selectedDynamic is read when the reply arrives, not when the request was sent, so it
		// must still refer to the cancelled item at that point.
		intent.putExtra("doid", listUI.selectedDynamic.getDoid());
		LocalBroadcastManager.getInstance(listUI).sendBroadcast(intent);
	}

}
