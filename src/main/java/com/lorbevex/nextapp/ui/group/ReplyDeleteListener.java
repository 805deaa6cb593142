/*
 * Sends a del_reply request for the reply at a fixed list position when an option is picked. The
 * index is ignored, so any choice triggers deletion, and ReplyDeleteCallback handles the result.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReplyDeleteListener implements OptionSelectListener {

	private final int position;
	final GroupSpaceDetailUI owner;

	ReplyDeleteListener(GroupSpaceDetailUI owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onSelect(int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		// The discuss id is read now, when the option is chosen.
		params.put("discuss_id", owner.commentList.get(position).getDiscussId());
		JSONObject json = owner.apiClient.buildParams("group_space", "del_reply",
				NextApplication.currentUser.getToken(), params);
		owner.apiClient.request(json, new ReplyDeleteCallback(this, position));
	}
}
