/*
 * Applies the reply to an account-binding request to AccountBindUI. An errcode of "0" marks the
 * account bound and sets the status text. Any other reply, or an error that carries no
 * VolleyError, clears the token through PrefsHelper.clearTencentToken and resets tencentBound.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AccountBindCallback implements ResponseCallback{
	
	final AccountBindUI bindUI;
	
	AccountBindCallback(AccountBindUI ui){
		this.bindUI = ui;
	}

	@Override
	public void onError(VolleyError error, int errcode, String msg) {
		// A network-level failure is only logged, so the stored token and tencentBound stay as
		// they were.
		if (error != null) {
			error.printStackTrace();
		} else {
			bindUI.showToast(msg);
			PrefsHelper.clearTencentToken(bindUI);
			bindUI.tencentBound = false;
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject response) {
		// optString yields an empty string for a missing key, so a reply without errcode counts as
		// a failure.
		if(response != null && TextUtils.equals("0", response.optString("errcode"))){
			bindUI.showToast(response.optString("msg"));
			bindUI.tencentStatusText.setText(bindUI.getString(R.string.already_bind));
			bindUI.tencentBound = true;
		}else{
			if (response != null) {
				bindUI.showToast(response.optString("msg"));
			}
			PrefsHelper.clearTencentToken(bindUI);
			bindUI.tencentBound = false;
		}
	}

}
