/*
 * When onCancel fires, sends a set_manage request that names uid as manager of the activity's
 * group, along with the current user's uid and token. SetManagerCallback receives the result
 * together with the uid and display name.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.CancelCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SetManagerConfirm implements CancelCallback {

	private final String uid;
	private final String name;
	final ManagerSetOperationListener owner;

	SetManagerConfirm(ManagerSetOperationListener owner, String uid,
			String name) {
		this.owner = owner;
		this.uid = uid;
		this.name = name;
	}

	@Override
	public void onCancel() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", new StringBuilder(String.valueOf(
				NextApplication.currentUser.getUid())).toString());
		params.put("gid", new StringBuilder(String.valueOf(owner.activity.groupId)).toString());
		params.put("manage_uid", uid);
		JSONObject json = owner.activity.netRequest.buildParams("group", "set_manage",
				NextApplication.currentUser.getToken(), params);
		owner.activity.netRequest.request(json, new SetManagerCallback(this, uid, name));
	}
}
