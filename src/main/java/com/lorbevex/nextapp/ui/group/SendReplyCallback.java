/*
 * Handles the reply to posting a comment on the owner's post. On success it builds the comment
 * locally from the current user's fields, the sent text, the current time and the server's
 * discuss_id, and adds a reply-to user when a target was set. It then appends the comment, raises
 * the reply count, refreshes the list and count text, broadcasts the comment with the post id, and
 * clears the reply target.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

import org.json.JSONObject;

class SendReplyCallback implements ResponseCallback {
	private final String content;
	final GroupSpaceDetailUI owner;

	SendReplyCallback(GroupSpaceDetailUI owner, String content) {
		this.owner = owner;
		this.content = content;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		if (error != null) {
			error.printStackTrace();
			owner.showToast(owner.getString(R.string.error));
		} else {
			owner.showToast(desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		CommentInfo comment = new CommentInfo();
		UserInfo user = new UserInfo();
		user.setNickname(NextApplication.currentUser.getNickname());
		user.setGender(NextApplication.currentUser.getGender());
		user.setAvatar(NextApplication.currentUser.getAvatar());
		user.setUid(NextApplication.currentUser.getUid());
		comment.setContent(content);
		// The dateline is in whole seconds, so 12345 ms becomes 12.
		comment.setDateline(System.currentTimeMillis() / 1000);
		comment.setDiscussId(json.optString("discuss_id"));
		comment.setUser(user);
		if (owner.replyTarget != null) {
			UserInfo replyUser = new UserInfo();
			replyUser.setUid(owner.replyTarget.getUid());
			replyUser.setAvatar(owner.replyTarget.getAvatar());
			replyUser.setGender(owner.replyTarget.getGender());
			// The reply user's nickname takes the target's display name from getShowName, not its
			// nickname.
			replyUser.setNickname(owner.replyTarget.getShowName());
			replyUser.setRemark(owner.replyTarget.getRemark());
			replyUser.setGender(owner.replyTarget.getGender());
			comment.setReplyUser(replyUser);
		}
		owner.commentList.add(comment);
		owner.dynamicInfo.setReplyNum(owner.dynamicInfo.getReplyNum() + 1);
		owner.commentAdapter.notifyDataSetChanged();
		owner.updateCommentHeader();
		owner.replyNumText.setText(owner.getString(R.string.num_reply,
				new StringBuilder(String.valueOf(owner.dynamicInfo.getReplyNum()))
						.toString()));
		Intent intent = new Intent(
				"com.lorbevex.nextapp.group_space_replay");
		intent.putExtra("doid", owner.docId);
		intent.putExtra("replay", comment);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(owner);
		lbm.sendBroadcast(intent);
		// Both fields are cleared last, so the next send is a plain comment unless a new target is
		// chosen.
		owner.discussId = null;
		owner.replyTarget = null;
	}
}
