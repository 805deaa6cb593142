/*
 * Completes a feedback submission for FeedbackUI. Both outcomes dismiss and clear loadingDialog. A
 * network failure is only logged, while a server error shows its message. Success shows the
 * reply's msg and then calls AppUtils.applyTransition.
 */
package com.lorbevex.nextapp.ui.setting;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class FeedbackSubmitCallback implements ResponseCallback{
	
	final FeedbackUI feedbackUI;
	
	FeedbackSubmitCallback(FeedbackUI ui){
		this.feedbackUI = ui;
	}

	@Override
	public void onError(VolleyError error, int errcode, String msg) {
		// The null check lets this run whether or not a dialog is currently shown.
		if (feedbackUI.loadingDialog != null) {
			feedbackUI.loadingDialog.dismiss();
			feedbackUI.loadingDialog = null;
		}
		if (error != null) {
			error.printStackTrace();
		} else {
			feedbackUI.showToast(msg);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		feedbackUI.showToast(response.optString("msg"));
		if (feedbackUI.loadingDialog != null) {
			feedbackUI.loadingDialog.dismiss();
			feedbackUI.loadingDialog = null;
		}
		AppUtils.applyTransition(feedbackUI, true);
	}

	@Override
	public void onRequestStart() {
	}

	
}
