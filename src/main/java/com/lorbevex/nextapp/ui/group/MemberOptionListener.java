/*
 * Reacts to an option picked for one group member in the member list screen. Option 5 opens the
 * blacklist screen for that uid with request code 1040. Any other option is sent to the server as
 * a remove_group request whose type is the option index, and RemoveMemberCallback drops the member
 * locally on success.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.AddInBlackOtherUI;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MemberOptionListener implements OptionSelectListener {

	private final String uid;
	final GroupMemberListUI owner;

	MemberOptionListener(GroupMemberListUI owner, String uid) {
		this.owner = owner;
		this.uid = uid;
	}

	@Override
	public void onSelect(int index) {
		final String type = String.valueOf(index);
		// String.valueOf of an int is never empty, so this check always passes.
		if (!TextUtils.isEmpty(type)) {
			if (TextUtils.equals("5", type)) {
				Intent intent = new Intent(owner, AddInBlackOtherUI.class);
				intent.putExtra("uid", uid);
				owner.startActivityForResult(intent, 1040);
				AppUtils.applyTransition(owner, false);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", new StringBuilder(String.valueOf(
						NextApplication.currentUser.getUid())).toString());
				params.put("gid", new StringBuilder(String.valueOf(owner.groupId)).toString());
				params.put("remove_uid", uid);
				params.put("type", type);
				JSONObject json = owner.netRequest.buildParams("group", "remove_group",
						NextApplication.currentUser.getToken(), params);
				owner.netRequest.request(json, new RemoveMemberCallback(this, uid));
			}
		}
	}
}
