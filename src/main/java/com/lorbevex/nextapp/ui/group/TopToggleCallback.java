/*
 * Handles the reply to toggling the owner's post top state. Success flips top, toasts the server
 * msg and broadcasts the change with no extras. Both paths dismiss and null the owner's progress
 * dialog.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class TopToggleCallback implements ResponseCallback {

	final GroupSpaceDetailUI owner;

	TopToggleCallback(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		owner.progressDialog.dismiss();
		owner.progressDialog = null;
		if (error != null) {
			error.printStackTrace();
			owner.showToast(owner.getString(R.string.error));
		} else {
			owner.showToast(desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Any value other than 1, including 0, becomes 1, and 1 becomes 0.
		owner.dynamicInfo.setTop(owner.dynamicInfo.getTop() == 1 ? 0 : 1);
		owner.showToast(json.optString("msg"));
		owner.progressDialog.dismiss();
		owner.progressDialog = null;
		Intent intent = new Intent(
				"com.lorbevex.nextapp.group_space_top");
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(owner);
		manager.sendBroadcast(intent);
	}
}
