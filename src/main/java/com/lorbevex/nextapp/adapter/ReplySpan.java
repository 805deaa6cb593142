/*
 * Span over the replied-to name in a comment; tapping it opens that user's profile, built from the
 * comment's reply fields, while NameSpan supplies the color.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.UserInfo;

class ReplySpan extends NameSpan {

    private final DiscussReply comment;
    final CommentListAdapter commentAdapter;

    ReplySpan(CommentListAdapter adapter, DiscussReply comment) {
    	super(adapter);
    	this.commentAdapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
    	// Uid and gender pass through String.valueOf, and the avatar comes from getThumb.
    	// showUserInfo selects the Activity overload with a false flag, which needs mContext to be
    	// an Activity; otherwise the Context overload is used.
    	if (commentAdapter.showUserInfo) {
    		UserInfo userInfo = new UserInfo();
    		userInfo.setUid(String.valueOf(comment.getReplyUid()));
    		userInfo.setAvatar(comment.getThumb());
    		userInfo.setGender(String.valueOf(comment.getReplyGender()));
    		userInfo.setNickname(comment.getReplyUsername());
    		userInfo.setNote(comment.getReplyNote());
    		AppUtils.openUserInfo((Activity) commentAdapter.mContext, userInfo,false);
    	}else {
    		UserInfo userInfo = new UserInfo();
    		userInfo.setUid(String.valueOf(comment.getReplyUid()));
    		userInfo.setAvatar(comment.getThumb());
    		userInfo.setGender(String.valueOf(comment.getReplyGender()));
    		userInfo.setNickname(comment.getReplyUsername());
    		userInfo.setNote(comment.getReplyNote());
    		AppUtils.openUserInfo(commentAdapter.mContext, userInfo);
    	}
    }
}
