/*
 * Handles the server reply to a mark request made from the list screen. On error it shows the
 * generic error string when a VolleyError is present, and otherwise shows the given message. On
 * success it shows the result's msg and sends the dynamic_mark action through
 * LocalBroadcastManager, which DynamicBroadcastReceiver handles.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DynamicMarkCallback implements ResponseCallback {
	
	final DynamicListUI dynamicListUI;
	
	DynamicMarkCallback(final DynamicListUI dynamicListUI)
	{
		this.dynamicListUI = dynamicListUI;
	}

	@Override
	public void onError(VolleyError error, int stateCode,
			String errorMessage) {
		if (error != null) {
			error.printStackTrace();
			dynamicListUI.showToast(dynamicListUI.getString(R.string.error));
		} else {
			dynamicListUI.showToast(errorMessage);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject result) {
		dynamicListUI.showToast(result.optString("msg"));
		Intent intent = new Intent(
				"com.lorbevex.nextapp.dynamic_mark");
		// The doid is read from selectedDynamic when the response arrives, so the broadcast names
		// whatever entry is selected at that moment.
		intent.putExtra("doid", dynamicListUI.selectedDynamic.getDoid());
		LocalBroadcastManager.getInstance(dynamicListUI)
				.sendBroadcast(intent);
	}
}
