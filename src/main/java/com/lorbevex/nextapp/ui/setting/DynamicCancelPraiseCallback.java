/*
 * Handles the reply to a cancel-praise request from DynamicListUI. Network failures show the
 * generic error string and server errors show their message. Success broadcasts
 * cancel_dynamic_praise with the selected item's doid through LocalBroadcastManager.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DynamicCancelPraiseCallback implements ResponseCallback {

	final DynamicListUI listUI;
	
	DynamicCancelPraiseCallback(DynamicListUI ui){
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
		// No success toast is shown here; the broadcast is the only effect.
		Intent intent = new Intent(
				"com.lorbevex.nextapp.cancel_dynamic_praise");
		intent.putExtra("doid", listUI.selectedDynamic.getDoid());
		LocalBroadcastManager.getInstance(listUI).sendBroadcast(intent);
	}

}
