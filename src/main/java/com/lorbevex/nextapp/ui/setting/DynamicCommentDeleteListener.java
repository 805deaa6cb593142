/*
 * Runs when the user confirms deleting a comment under an item in DynamicListUI; the chosen option
 * index is not read. A comment with status 1 is removed only by a local dynamic_replay_delete
 * broadcast. Any other comment is sent as a dynamic/del_comments request with the current user's
 * uid, token and the comment's discuss_id. DynamicCommentDeleteCallback sends the same broadcast
 * once that request succeeds.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DynamicCommentDeleteListener implements OptionSelectListener{
	
	private final CommentInfo comment;
	private final int position;
	final DynamicListUI listUI;

	DynamicCommentDeleteListener(DynamicListUI ui, CommentInfo comment,
			int position) {
		super();
		this.listUI = ui;
		this.comment = comment;
		this.position = position;
	}

	@Override
	public void onSelect(int index) {
		// Status 1: the comment has not been uploaded yet, so it is only removed locally
		if(comment.getStatus() == 1){
			Intent intent = new Intent("com.lorbevex.nextapp.dynamic_replay_delete");
			intent.putExtra("doid", listUI.dynamicList.get(position).getDoid());
			// discuss_id travels as an int, so getDiscussId must hold a numeric string or parseInt
			// throws NumberFormatException.
			intent.putExtra("discuss_id", Integer.parseInt(comment.getDiscussId()));
			LocalBroadcastManager.getInstance(listUI).sendBroadcast(intent);
		}else{
			Map<String, String> data = new HashMap<String, String>();
			data.put("uid", NextApplication.currentUser.getUid());
			data.put("discuss_id", comment.getDiscussId());
			JSONObject request = listUI.apiClient.buildParams(
					"dynamic", "del_comments",
					NextApplication.currentUser.getToken(), data);
			listUI.apiClient.request(request, 
					new DynamicCommentDeleteCallback(this, position, comment));
		}
	}
}
