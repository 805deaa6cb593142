/*
 * Handles the server reply to a set_manage request made from SetManagerConfirm. Success walks the
 * activity's member list, raises the matching uid to manage level 1 and then calls
 * sendSetManagerMessage with the name and true. A server error toasts desc, and a transport error
 * is only printed.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.NearbyUser;

import org.json.JSONObject;

class SetManagerCallback implements ResponseCallback {

	private final String uid;
	private final String name;
	final SetManagerConfirm owner;

	SetManagerCallback(SetManagerConfirm owner, String uid, String name) {
		this.owner = owner;
		this.uid = uid;
		this.name = name;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(owner.owner.activity, desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Every member whose uid matches gets manage level 1, and the adapter is refreshed once
		// per match. The set-manager notice is sent even when no member matches.
		int size = owner.owner.activity.members.size();
		for (int i = 0; i < size; i++) {
			NearbyUser user = (NearbyUser) owner.owner.activity.members.get(i);
			if (TextUtils.equals(uid, user.getUid())) {
				((NearbyUser) owner.owner.activity.members.get(i)).setManageLevel(1);
				owner.owner.activity.adapter.setMembers(owner.owner.activity.members);
			}
		}
		owner.owner.activity.sendSetManagerMessage(name, true);
	}
}
