package com.lorbevex.nextapp.ui;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

/**
 * Reports the sign change by toast. A failure puts the switch back; no other local state changes.
 */
class SignCallback implements ResponseCallback {
	final SignCheckedListener signCheckListener;

	SignCallback(SignCheckedListener signCheckListener) {
		this.signCheckListener = signCheckListener;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String info) {
		// The switch is put back, as ActivityStatusCallback does.
		signCheckListener.eventDetailUi.signSwitch.setOnCheckedChangeListener(null);
		signCheckListener.eventDetailUi.signSwitch.setChecked(!signCheckListener.eventDetailUi.signSwitch.isChecked());
		signCheckListener.eventDetailUi.signSwitch.setOnCheckedChangeListener(signCheckListener);
		if (error != null) {
			error.printStackTrace();
			signCheckListener.eventDetailUi.showToast(signCheckListener.eventDetailUi.getString(R.string.error));
		} else {
			signCheckListener.eventDetailUi.showToast(info);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		signCheckListener.eventDetailUi.showToast(data.optString("msg"));
	}
}
