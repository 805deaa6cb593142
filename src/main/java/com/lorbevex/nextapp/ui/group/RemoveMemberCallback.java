/*
 * Handles the reply to a remove_group request sent by MemberOptionListener. Success removes the
 * uid from the member list screen, a server error toasts its desc, and a transport error is only
 * printed.
 */
package com.lorbevex.nextapp.ui.group;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class RemoveMemberCallback implements ResponseCallback {
	final MemberOptionListener owner;
	private final String uid;

	RemoveMemberCallback(MemberOptionListener owner, String uid) {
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
			ToastHelper.show(owner.owner, desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		owner.owner.removeMember(uid);
	}
}
