/*
 * Reports the result of a request made from AddInBlackOtherUI: a success shows the server's "msg"
 * text as a toast and then calls AppUtils.applyTransition on that screen with true.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AddBlackCallback2 implements ResponseCallback {

    final AddInBlackOtherUI addBlackUi;

    AddBlackCallback2(AddInBlackOtherUI addBlackUi) {
        this.addBlackUi = addBlackUi;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
        // A transport error is only printed; a failure that comes with no VolleyError shows msg as
        // a toast instead.
        if (error != null) {
            error.printStackTrace();
        } else {
            addBlackUi.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        addBlackUi.showToast(object.optString("msg"));
        AppUtils.applyTransition(addBlackUi, true);
    }
}
