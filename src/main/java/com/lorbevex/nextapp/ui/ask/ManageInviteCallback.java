/*
 * Handles the reply to the agree or refuse request sent by HelpAskDetailUI.submitAgree, and
 * carries which choice was made. Both outcomes dismiss the activity's loading dialog. On success
 * it records agreeResult, stores the choice in the chat database under messageId, and replaces the
 * button bar with the matching result image.
 */
package com.lorbevex.nextapp.ui.ask;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class ManageInviteCallback implements ResponseCallback {

	final HelpAskDetailUI activity;
	private final boolean agreeFlag;

	ManageInviteCallback(HelpAskDetailUI activity, boolean agree) {
		this.activity = activity;
		this.agreeFlag = agree;
	}

	@Override
	public void onError(VolleyError error, int code, String msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		// A transport error shows the generic error string; otherwise the server's msg is shown.
		if (error != null) {
			error.printStackTrace();
			activity.showToast(activity.getString(R.string.error));
		} else {
			activity.showToast(msg);
		}
	}
	
	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		// Maps the choice onto the codes that finish returns: true gives 1 and false gives 2.
		activity.agreeResult = agreeFlag ? 1 : 2;
		activity.showToast(jsonObject.optString("msg"));
		activity.bottomBar.setVisibility(View.GONE);
		ChatDatabaseManager.getInstance().setChatCover(agreeFlag, activity.messageId);
		if (agreeFlag) {
			activity.resultImage.setImageResource(R.drawable.help_ask_agree);
		} else {
			activity.resultImage.setImageResource(R.drawable.help_ask_refuse);
		}
		activity.resultImage.setVisibility(View.VISIBLE);
	}
}
