/*
 * Listens for the upload service's comment-success broadcast. When the broadcast concerns the post
 * on screen, it swaps the temporary id of the matching comment for the server's new id, sets its
 * status to 0, and refreshes the list.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevex.nextapp.model.CommentInfo;

class CommentSuccessReceiver extends BroadcastReceiver {
	final DynamicDetailUI detailUI;

	CommentSuccessReceiver(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if ("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed"
					.equals(action)) {
				// Missing extras default to 0. The model's string ids are parsed to ints for
				// comparison, so a non-numeric id throws NumberFormatException.
				int doId = intent.getIntExtra("doid", 0);
				int commentIdOld = intent.getIntExtra("commentidold", 0);
				int commentIdNew = intent.getIntExtra("commentidnew", 0);
				if (Integer.parseInt(detailUI.dynamic.getDoid()) == doId) {
					if (detailUI.comments != null) {
						for (int i = 0; i < detailUI.comments.size(); i++) {
							// Only the first comment carrying the old id is updated.
							if (Integer.parseInt(detailUI.comments.get(i).getDiscussId()) == commentIdOld) {
								CommentInfo commentInfo = detailUI.comments.get(i);
								commentInfo.setDiscussId(commentIdNew+"");
								commentInfo.setStatus(0);

								detailUI.commentAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		}
	}
}
