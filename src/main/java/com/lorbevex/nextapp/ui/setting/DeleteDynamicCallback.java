/*
 * Finishes deleting the whole post. On success it closes the progress dialog, broadcasts the post
 * id under the delete action, removes the post's content from the local chat database and closes
 * the activity. On failure it closes the dialog and shows a toast, leaving the user on the post.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class DeleteDynamicCallback implements ResponseCallback {
	final DynamicDetailUI detailUI;
	
	DeleteDynamicCallback(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onRequestStart() {

	}
	
	@Override
	public void onSuccess(JSONObject response) {
		detailUI.showToast(response.optString("msg"));
		// Both paths dismiss progressDialog and set it to null, so the dialog must be showing when
		// the request is sent.
		detailUI.progressDialog.dismiss();
		detailUI.progressDialog = null;
		
		// 删除此消息
		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_delete");
		intent.putExtra("doid", detailUI.dynamicId);
		LocalBroadcastManager.getInstance(detailUI).sendBroadcast(intent);
		
		ChatDatabaseManager.getInstance().deleteDynamicContent(detailUI.dynamicId);
		detailUI.finish();
	}
	
	@Override
	public void onError(VolleyError e, int errorCode, String msg) {
		detailUI.progressDialog.dismiss();
		detailUI.progressDialog = null;
		if (e != null) {
			e.printStackTrace();
			detailUI.showToast(detailUI.getString(R.string.error));
		} else {
			detailUI.showToast(msg);
		}
	}
}
