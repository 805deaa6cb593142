/*
 * Drives ChatReportReasonUI's send-report request. A loading dialog is shown when the request
 * starts and dismissed on either outcome. On success, the server message is shown, RESULT_OK is
 * set and the screen transition is applied. On failure, the screen stays open.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class ReportReasonCallback implements ResponseCallback {

    final ChatReportReasonUI ui;

    ReportReasonCallback(ChatReportReasonUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {
        // A loading dialog is created only while the field is null.
        if (ui.progressDialog == null) {
            ui.progressDialog = LoadingDialogs.show(ui, null, "正在发送...");
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (ui.progressDialog != null) {
            ui.progressDialog.dismiss();
        }
        ui.showToast(jsonObject.optString("msg"));
        ui.setResult(Activity.RESULT_OK);
        AppUtils.applyTransition(ui, true);
    }

    @Override
    public void onError(VolleyError error, int statusCode, String responseString) {
        if (ui.progressDialog != null) {
            ui.progressDialog.dismiss();
        }
        // A Volley exception shows the generic error string; a server-side failure shows its own
        // response text.
        if (error != null) {
            error.printStackTrace();
            ui.showToast(ui.getString(R.string.error));
        } else {
            ui.showToast(responseString);
        }
    }
}
