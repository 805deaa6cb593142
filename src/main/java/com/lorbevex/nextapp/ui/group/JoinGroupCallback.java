/*
 * Completes a join request from the join screen. Both outcomes dismiss and clear the progress
 * dialog. Success shows the server msg, returns RESULT_OK to the caller and closes the screen.
 * Failure shows a toast and leaves the screen open.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class JoinGroupCallback implements ResponseCallback{

	final JoinGroupUI joinGroupUI;
	
	JoinGroupCallback(JoinGroupUI joinGroupUI){
		this.joinGroupUI = joinGroupUI;
	}
	
	@Override
	public void onError(VolleyError e, int errCode, String errMsg) {
		// The null check and reset let either callback run after the dialog is already gone.
		if (joinGroupUI.progressDialog != null) {
			joinGroupUI.progressDialog.dismiss();
			joinGroupUI.progressDialog = null;
		}
		if (null != e) {
			e.printStackTrace();
			ToastHelper.show(joinGroupUI, joinGroupUI.getString(R.string.error));
        } else {
        	ToastHelper.show(joinGroupUI, errMsg);
        }
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (joinGroupUI.progressDialog != null) {
			joinGroupUI.progressDialog.dismiss();
			joinGroupUI.progressDialog = null;
		}
		ToastHelper.show(joinGroupUI, json.optString("msg"));
    	// setResult comes before finish so the result reaches the screen that started this one for
    	// a result.
    	joinGroupUI.setResult(Activity.RESULT_OK);
    	joinGroupUI.finish();
	}

	@Override
	public void onRequestStart() {
	}

}
