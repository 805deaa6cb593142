/*
 * Reports failed privacy saves from RequestMeetPrivacySetUI: a Volley error prints its stack trace
 * and a server-reported failure toasts its reason. Success needs no action.
 */
package com.lorbevex.nextapp.ui.setting;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class RequestMeetPrivacyCallback implements ResponseCallback {
	RequestMeetPrivacyCallback(RequestMeetPrivacySetUI ui) {
		this.ui = ui;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		if (null != error) {
			error.printStackTrace();
		} else {
			ui.showToast(errorReason);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject json) {
	}
	
	final RequestMeetPrivacySetUI ui;
}
