/*
 * Receives row actions from the feed adapter and its click listeners: replies, the more button
 * with its anchor view, and comment actions.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.UserInfo;

public interface DynamicCallback {

	public void onReplyAction(int position, String replyType, UserInfo user);

	public void onMoreClick(View v, int position);
	
	
	public void onCommentAction(int position, DiscussReply discussReply);
}
