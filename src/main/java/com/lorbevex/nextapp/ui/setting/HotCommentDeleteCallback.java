/*
 * Finishes a server-side comment deletion started by HotCommentDeleteListener on
 * HotDynamicDetailUI. On success it broadcasts dynamic_replay_delete with the dynamic's doid and
 * the comment's discuss_id. It then removes the comment from commentList, lowers the reply count
 * by one and updates the count label.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class HotCommentDeleteCallback implements ResponseCallback{
	
	private final int position;
	final HotCommentDeleteListener owner;
	
	HotCommentDeleteCallback(HotCommentDeleteListener listener,int position){
		this.owner = listener;
		this.position = position;
	}

	@Override
	public void onError(VolleyError error, int errcode, String msg) {
		if (error != null) {
			error.printStackTrace();
			owner.detailUI.showToast(owner.detailUI.getString(R.string.load_error));
		}else{
			owner.detailUI.showToast(msg);
		}
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The broadcast reads discuss_id from commentList before the remove below. Swapping the
		// order would send the id of the comment that moved into this position.
		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_replay_delete");
		intent.putExtra("doid", owner.detailUI.dynamic.getDoid());
		intent.putExtra("discuss_id", Integer.parseInt(owner.detailUI.commentList.get(position).getDiscussId()));
		LocalBroadcastManager.getInstance(owner.detailUI).sendBroadcast(intent);
		owner.detailUI.commentList.remove(position);
		owner.detailUI.dynamic.setReplyNum(owner.detailUI.dynamic.getReplyNum()-1);
		// A count of zero shows two spaces instead of a number. For example, 3 replies dropping to
		// 2 shows "2", while 1 dropping to 0 shows the blank label.
		owner.detailUI.commentIcon.setText((TextUtils
				.equals(
						"0",
						String.valueOf(owner.detailUI.dynamic
								.getReplyNum()))) ? "  "
				: String.valueOf(owner.detailUI.dynamic
						.getReplyNum()));
		owner.detailUI.adapter.notifyDataSetChanged();
	}
}
