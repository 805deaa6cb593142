/*
 * Handles the version-check response for UpdateVersionService, broadcasts the update details, and
 * stops the service after either outcome.
 */
package com.lorbevex.nextapp.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class UpdateVersionCallback implements ResponseCallback {

    final UpdateVersionService service;
    
    UpdateVersionCallback(UpdateVersionService service) {
        this.service = service;
    }
	
	@Override
	public void onError(VolleyError error, int statusCode,
			String errorResponse) {
		service.stopSelf();
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(JSONObject result) {
		String version = result.optString("version");
		String describe = result.optString("describe");
		String url = result.optString("url");
		// coerce is read as a string; a missing or non-numeric value makes parseInt throw before
		// any broadcast or stopSelf.
		int coerce = Integer.parseInt(result.optString("coerce"));
		// coerce 0 sends a global broadcast with type 0. Any other value, e.g. 1, sends type 1
		// through LocalBroadcastManager, which reaches only receivers registered with it in this
		// process. Both carry version, describe and url.
		if (coerce==0) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putString("version", version);
			bundle.putString("describe", describe);
			bundle.putString("url", url);
			Intent intent = new Intent();
			intent.setAction("com.lorbevex.nextapp.updateversion");
			intent.putExtras(bundle);
			service.sendBroadcast(intent);
		}else {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("version", version);
			bundle.putString("describe", describe);
			bundle.putString("url", url);
			Intent intent = new Intent("com.lorbevex.nextapp.updateversion");
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(
					service).sendBroadcast(intent);
		}
		service.stopSelf();
	}
}
