/*
 * Reports the outcome of a request made for the owner screen. On success it toasts the reply's msg
 * field; on failure it logs the Volley error if present, otherwise it toasts the error
 * description.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class RequestMeetingMessageCallback implements ResponseCallback {

	final RequestMeetingUI owner;

	RequestMeetingMessageCallback(RequestMeetingUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onError(VolleyError error, int status, String errorDesc) {
		if (error != null) {
			error.printStackTrace();
		} else {
			owner.showToast(errorDesc);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// A null response shows nothing.
		if (response != null)
			owner.showToast(response.optString("msg"));
	}

}
