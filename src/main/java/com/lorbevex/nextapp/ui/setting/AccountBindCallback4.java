/*
 * Handles the reply to AccountBindUI's Tencent unbind request. Any reply message is shown as a
 * toast. Only an errcode of "0", while the Tencent account is still marked bound, clears the
 * stored Tencent token, resets the status text to unbind and clears tencentBound.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AccountBindCallback4 implements ResponseCallback {

    final AccountBindUI ui;

    AccountBindCallback4(AccountBindUI ui) {
        this.ui = ui;
    }

    @Override
    public void onError(VolleyError error, int statusCode, String responseString) {
        // A Volley exception is only printed; without one, a server-side failure shows its
        // response text to the user.
        if (error != null) {
            error.printStackTrace();
        } else {
            ui.showToast(responseString);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (null != jsonObject) {
            ui.showToast(jsonObject.optString("msg"));
            String errcode = jsonObject.optString("errcode");
            if (TextUtils.equals("0", errcode) && ui.tencentBound) {
                PrefsHelper.clearTencentToken(ui);
                ui.tencentStatusText.setText(R.string.unbind);
                ui.tencentBound = false;
            }
        }
    }
}
