/*
 * Handles the server reply to removing a manager. Success removes the given uid from the activity
 * through removeMember, a server error toasts desc, and a transport error is only printed.
 */
package com.lorbevex.nextapp.ui.group;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class RemoveManagerCallback implements ResponseCallback {
	final ManagerSetOperationListener owner;
	private final String uid;

	RemoveManagerCallback(ManagerSetOperationListener owner, String uid) {
		this.owner = owner;
		this.uid = uid;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(owner.activity, desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		owner.activity.removeMember(uid);
	}
}
