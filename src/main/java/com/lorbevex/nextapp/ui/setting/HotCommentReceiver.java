/*
 * Listens for the upload-success broadcast of a circle comment and acts only when it belongs to
 * the dynamic open in HotDynamicDetailUI. It finds the comment whose discuss_id equals the old id,
 * gives it the new server id and sets its status to 0. From then on, HotCommentDeleteListener
 * deletes that comment through the server rather than locally.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.model.CommentInfo;

class HotCommentReceiver extends BroadcastReceiver{
	
	final HotDynamicDetailUI detailUI;
	
	HotCommentReceiver(HotDynamicDetailUI ui){
		this.detailUI = ui;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if(TextUtils.equals(
					"com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed", action)){
				// Missing extras default to 0, so such a broadcast can match only a doid or
				// discuss_id of 0.
				int doid = intent.getIntExtra("doid", 0);
				int commentIdOld = intent.getIntExtra("commentidold", 0);
				int commentIdNew = intent.getIntExtra("commentidnew", 0);
				if(Integer.parseInt(detailUI.dynamic.getDoid()) == doid && detailUI.commentList != null){
					for (int i = 0; i < detailUI.commentList.size(); i++) {
						if(Integer.parseInt(detailUI.commentList.get(i).getDiscussId()) == commentIdOld){
							// Uploaded comment gets its server id and leaves the pending state
							CommentInfo comment = detailUI.commentList.get(i);
							comment.setDiscussId(String.valueOf(commentIdNew));
							comment.setStatus(0);
							detailUI.adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}

}
