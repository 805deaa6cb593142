package com.lorbevex.nextapp.service;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

/**
 * 兴趣列表回调
 */
class InterestCallback implements ResponseCallback{

	final LoadDataService service;

	InterestCallback(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onError(VolleyError code, int httpCode, String rawResponse) {
		// The count is checked before incrementing, so one failed fetch leads to at most 3 further
		// attempts.
		if (service.interestRetryCount != 3) {
			service.fetchInterests();
			service.interestRetryCount++;
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// Readers must decode before parsing the JSON.
		PrefsHelper.putString(service.getApplicationContext(), "application", "interest",
				Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
	}
	
	@Override
	public void onRequestStart() {
	
	}
}
