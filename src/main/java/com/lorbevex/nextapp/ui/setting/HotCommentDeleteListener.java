/*
 * Runs when the user confirms deleting the comment at position in HotDynamicDetailUI's
 * commentList. A status-1 comment is handled locally: a dynamic_replay_delete broadcast, removal
 * from the list, one less reply and an adapter refresh. Any other comment goes to the server as
 * dynamic/del_comments with uid, token and discuss_id. HotCommentDeleteCallback then performs the
 * local update on success.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class HotCommentDeleteListener implements OptionSelectListener{
	
	private final int position;
	final HotDynamicDetailUI detailUI;
	
	HotCommentDeleteListener(HotDynamicDetailUI ui,int pos){
		this.detailUI = ui;
		this.position = pos;
	}

	@Override
	public void onSelect(int index) {
		// Status 1: the comment has not been uploaded yet, so it is only removed locally
		if(detailUI.commentList.get(position).getStatus() == 1){
			Intent intent = new Intent("com.lorbevex.nextapp.dynamic_replay_delete");
			intent.putExtra("doid", detailUI.dynamic.getDoid());
			// discuss_id is parsed before the remove below, while position still points at this
			// comment.
			intent.putExtra("discuss_id", Integer.parseInt(detailUI.commentList.get(position).getDiscussId()));
			LocalBroadcastManager.getInstance(detailUI).sendBroadcast(intent);
			detailUI.commentList.remove(position);
			detailUI.dynamic.setReplyNum(detailUI.dynamic.getReplyNum()-1);
			detailUI.adapter.notifyDataSetChanged();
		}else{
			Map<String, String> data = new HashMap<String, String>();
			data.put("uid", NextApplication.currentUser.getUid());
			data.put("discuss_id", detailUI.commentList.get(position).getDiscussId());
			JSONObject request = detailUI.apiClient.buildParams(
					"dynamic", "del_comments",
					NextApplication.currentUser.getToken(), data);
			detailUI.apiClient.request(request, 
					new HotCommentDeleteCallback(this, position));
		}
	}

}
