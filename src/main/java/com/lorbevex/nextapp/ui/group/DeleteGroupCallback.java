/*
 * Handles the server reply to deleting the owner's post. Both paths dismiss and clear the owner's
 * progress dialog. Success also toasts the server msg, broadcasts the deletion locally with the
 * post id under doid, and finishes the owner activity.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DeleteGroupCallback implements ResponseCallback {
	final GroupSpaceDetailUI owner;

	DeleteGroupCallback(GroupSpaceDetailUI owner) {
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
		owner.showToast(json.optString("msg"));
		// Requires owner.progressDialog to be set before the request. It is nulled here after
		// dismissal.
		owner.progressDialog.dismiss();
		owner.progressDialog = null;
		Intent intent = new Intent(
				"com.lorbevex.nextapp.group_space_delete");
		intent.putExtra("doid", owner.docId);
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(owner);
		manager.sendBroadcast(intent);
		owner.finish();
	}
}
