/*
 * Records the stranger-message setting on the current user after MessageNotifyUI saves it to the
 * server. A checked switch stores strangerMask false and an unchecked one stores true.
 */
package com.lorbevex.nextapp.ui.setting;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class MessageNotifyCallback implements ResponseCallback {
	MessageNotifyCallback(MessageNotifyUI ui, boolean checked) {
		this.ui = ui;
		this.checked = checked;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		// Only Volley errors show a toast; a server-reported failure is silent and leaves the
		// local setting unchanged.
		if (error != null) {
			error.printStackTrace();
			ui.showToast(ui.getString(R.string.error));
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject arg0) {
		if (null != NextApplication.currentUser) {
			NextApplication.currentUser.setStrangerMask(checked ? false : true);
		}
	}

	final MessageNotifyUI ui;
	private final boolean checked;
}
