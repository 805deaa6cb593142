/*
 * Handles a server reply for the host screen: it shows the reply's msg, and when errcode is "0"
 * while sinaBound is set, it clears the stored sina token, shows the unbind label and resets the
 * flag.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AccountBindCallback3 implements ResponseCallback {
	final AccountBindUI host;
	
	AccountBindCallback3(AccountBindUI host) {
		this.host = host;
	}
	
	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject object) {
		if (object != null) {
			host.showToast(object.optString("msg"));
		}
        // optString gives an empty string for a missing key, so a reply without errcode never
        // counts as success.
        if (object != null && TextUtils.equals("0", object.optString("errcode"))) {
        	if (host.sinaBound) {
        		PrefsHelper.clearSinaToken(host);
        		host.sinaStatusText.setText(R.string.unbind);
        		host.sinaBound = false;
        	}
        }
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorMsg) {
		// A Volley failure is only logged; errorMsg is shown only when no VolleyError came with
		// it.
		if (error != null) {
			error.printStackTrace();
		} else {
            host.showToast(errorMsg);
        }
	}
}
