/*
 * Deletes the comment at a fixed position once the user confirms in a dialog. A comment with
 * status 1 is dropped locally at once, with the same broadcast and count updates that
 * DeleteReplyCallback performs. Any other status sends a del_comments request and leaves the local
 * update to DeleteReplyCallback on success.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DeleteReplyListener implements OptionSelectListener {
	final DynamicDetailUI detailUI;
	private final int position;
	
	DeleteReplyListener(DynamicDetailUI detailUI, int position) {
		this.detailUI = detailUI;
		this.position = position;
	}
	
	@Override
	public void onSelect(int type) {
		// Status 1 is handled without a server call. CommentSuccessReceiver sets status 0 once an
		// upload succeeds, so such comments take the request path instead.
		if (detailUI.comments.get(position).getStatus() == 1) {
			Intent intent = new Intent ("com.lorbevex.nextapp.dynamic_replay_delete");
			intent.putExtra("doid", detailUI.dynamic.getDoid());
			intent.putExtra("discuss_id", Integer.parseInt(detailUI.comments.get(position).getDiscussId()));
			LocalBroadcastManager.getInstance(detailUI).sendBroadcast(intent);
			detailUI.comments.remove(position);
			detailUI.dynamic.setReplyNum(detailUI.dynamic.getReplyNum()-1);
			detailUI.replyNumText.setText(detailUI.getString(R.string.num_reply, detailUI.dynamic.getReplyNum()+""));
			detailUI.commentAdapter.notifyDataSetChanged();
			detailUI.updateCommentHeader();
		} else {
			// The request carries the current user's uid and token plus the comment's string id;
			// the selected type is not used.
			Map<String, Object> paramsMap = new HashMap<String, Object>();
	        paramsMap.put("uid", NextApplication.currentUser.getUid());
	        paramsMap.put("discuss_id", detailUI.comments.get(position).getDiscussId());
	        JSONObject json = detailUI.apiClient
	                .buildParams("dynamic", "del_comments", NextApplication.currentUser.getToken(), paramsMap);
	        detailUI.apiClient.request(json, new DeleteReplyCallback(this, position));
		}
	}
}
