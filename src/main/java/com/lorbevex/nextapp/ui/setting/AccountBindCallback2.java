/*
 * Handles the server reply to a Sina bind request from AccountBindUI, setting its sinaBound flag
 * and status text. Only a reply whose "errcode" string is "0" marks the account bound; any other
 * reply clears the stored Sina token.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AccountBindCallback2 implements ResponseCallback {
	AccountBindCallback2(AccountBindUI ui) {
		this.ui = ui;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		// A Volley error only prints its trace and keeps the token, while a server-reported
		// failure toasts the reason and clears it.
		if (null != error) {
			error.printStackTrace();
		} else {
			ui.showToast(errorReason);
			PrefsHelper.clearSinaToken(ui);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (null != json && TextUtils.equals("0", json.optString("errcode"))) {
			ui.showToast(json.optString("msg"));
			ui.sinaStatusText.setText(ui.getString(R.string.already_bind));
			ui.sinaBound = true;
		} else {
			if (null != json) {
				ui.showToast(json.optString("msg"));
			}
			ui.sinaBound = false;
			PrefsHelper.clearSinaToken(ui);
		}
	}
	
	final AccountBindUI ui;
}
