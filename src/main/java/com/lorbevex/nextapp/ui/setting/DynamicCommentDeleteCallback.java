/*
 * Finishes a server-side comment deletion started by DynamicCommentDeleteListener, and reaches
 * DynamicListUI through that owner. On success it sends the same dynamic_replay_delete broadcast
 * that the listener sends for comments that were never uploaded, so both paths end in one local
 * update.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DynamicCommentDeleteCallback implements ResponseCallback{
	
	/**
	 * Index into listUI.dynamicList, captured when the delete was chosen. It is read again only on
	 * success, so the list must not shift while the request is pending.
	 */
	private final int position;
	private final CommentInfo comment;
	final DynamicCommentDeleteListener owner;
	
	DynamicCommentDeleteCallback(DynamicCommentDeleteListener o,int pos,CommentInfo comment){
		this.owner = o;
		this.position = pos;
		this.comment = comment;
	}

	@Override
	public void onError(VolleyError error, int errcode, String msg) {
		if (error != null) {
			error.printStackTrace();
			owner.listUI.showToast(owner.listUI.getString(R.string.error));
		}else{
			owner.listUI.showToast(msg);
		}
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onSuccess(JSONObject response) {
		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_replay_delete");
		intent.putExtra("doid", owner.listUI.dynamicList.get(position).getDoid());
		intent.putExtra("discuss_id", Integer.parseInt(comment.getDiscussId()));
		LocalBroadcastManager.getInstance(owner.listUI).sendBroadcast(intent);
	}
	
}
