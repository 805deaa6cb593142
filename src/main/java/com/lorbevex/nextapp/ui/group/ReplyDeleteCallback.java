/*
 * Handles the reply to deleting one reply of the owner's post, found by its index in the comment
 * list. On success it broadcasts the deletion with the post id and the numeric discuss id. It then
 * removes the entry, lowers the reply count and refreshes the count text, adapter and header.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class ReplyDeleteCallback implements ResponseCallback {
	private final int position;
	final ReplyDeleteListener owner;

	ReplyDeleteCallback(ReplyDeleteListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		if (error != null) {
			error.printStackTrace();
			owner.owner.showToast(owner.owner.getString(R.string.error));
		} else {
			owner.owner.showToast(desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		Intent intent = new Intent(
				"com.lorbevex.nextapp.group_space_replay_delete");
		intent.putExtra("doid", owner.owner.dynamicInfo.getDoid());
		// This must run before the removal below. Position must still index the same entry as when
		// the request was sent, and parseInt throws on a non-numeric id.
		intent.putExtra("discuss_id",
				Integer.parseInt(owner.owner.commentList
						.get(position).getDiscussId()));
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(owner.owner);
		lbm.sendBroadcast(intent);
		owner.owner.commentList.remove(position);
		owner.owner.dynamicInfo.setReplyNum(owner.owner.dynamicInfo.getReplyNum() - 1);
		owner.owner.replyNumText.setText(owner.owner
				.getString(R.string.num_reply, new StringBuilder(String.valueOf(
						owner.owner.dynamicInfo.getReplyNum())).toString()));
		owner.owner.commentAdapter.notifyDataSetChanged();
		owner.owner.updateCommentHeader();
	}
}
