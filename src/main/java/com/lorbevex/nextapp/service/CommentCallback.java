package com.lorbevex.nextapp.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.DiscussReply;

import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

/**
 * 评论回调
 */
class CommentCallback implements ResponseCallback{
	final LoadDataService service;
	private final DiscussReply comment;
	private final BlockingQueue queue;

	CommentCallback(LoadDataService service, DiscussReply comment,
			BlockingQueue queue) {
		super();
		this.service = service;
		this.comment = comment;
		this.queue = queue;
	}

	/**
	 * Still puts a token on failure, so whatever takes from the queue is not left waiting.
	 */
	@Override
	public void onError(VolleyError code, int httpCode, String rawResponse) {
		if (queue != null) {
			try {
				// Blocks while a previous token remains in the queue.
				queue.put(0);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onSuccess(JSONObject object) {
		try {				
            // optInt yields 0 if the response has no discuss_id.
            int newCommentId = object.optInt("discuss_id");
            Intent successedIntent = new Intent("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed");
            successedIntent.putExtra("doid", comment.getType());
            // Receivers match the local comment by its old id and replace it with the server id.
            successedIntent.putExtra("commentidold", comment.getDiscussId());
            successedIntent.putExtra("commentidnew", newCommentId);
            LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(successedIntent);
            comment.setStatus(0);
            ChatDatabaseManager.getInstance().updateDynamicCommentId(comment, newCommentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Reached after success and also after an exception in the block above.
		if (queue != null) {
			try {
				queue.put(0);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
