package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Completes a server-side comment deletion started by DeleteReplyListener. It broadcasts the post
 * and comment ids, removes the comment at the stored position, decrements the reply count, and
 * redraws the count text, the list and the header.
 */
class DeleteReplyCallback implements ResponseCallback {
	final DeleteReplyListener parent;
	private final int position;
	
	DeleteReplyCallback(DeleteReplyListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onError(VolleyError e, int errorCode, String msg) {
		if (e != null) {
			e.printStackTrace();
			parent.detailUI.showToast(parent.detailUI.getString(R.string.error));
		} else {
			parent.detailUI.showToast(msg);
		}
	}

	@Override
	public void onSuccess(JSONObject resp) {
		// The comment id is read for the broadcast before remove, because afterwards the position
		// points to another item or past the end. The position is fixed when the request is sent,
		// so the list must not shift while the request is pending.
		Intent intent = new Intent ("com.lorbevex.nextapp.dynamic_replay_delete");
		intent.putExtra("doid", parent.detailUI.dynamic.getDoid());
		intent.putExtra("discuss_id", Integer.parseInt(parent.detailUI.comments.get(position).getDiscussId()));
		LocalBroadcastManager.getInstance(parent.detailUI).sendBroadcast(intent);
		parent.detailUI.comments.remove(position);
		parent.detailUI.dynamic.setReplyNum(parent.detailUI.dynamic.getReplyNum()-1);
		// For example, a replyNum of 5 becomes 4, and num_reply is filled with "4".
		parent.detailUI.replyNumText.setText(parent.detailUI.getString(R.string.num_reply, parent.detailUI.dynamic.getReplyNum()+""));
		parent.detailUI.commentAdapter.notifyDataSetChanged();
		parent.detailUI.updateCommentHeader();
	}

	@Override
	public void onRequestStart() {
		
	}
}
