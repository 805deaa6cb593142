/*
 * Opens the comment author's profile when the name is tapped, building the same data and branching
 * on showUserInfo in the same way as the avatar listener.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.UserInfo;

class CommentNameClickListener2 implements View.OnClickListener {

    private final DiscussReply comment;
    final CommentListAdapter adapter;

    CommentNameClickListener2(CommentListAdapter adapter, DiscussReply comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
    	// When showUserInfo is true, mContext is cast to Activity and the overload with a false
    	// flag is called; otherwise the Context overload is used. Both branches copy uid, avatar,
    	// gender, nickname and note from the comment.
    	if (adapter.showUserInfo) {
    		UserInfo userInfo = new UserInfo();
    		userInfo.setUid(comment.getUid());
    		userInfo.setAvatar(comment.getAvatar());
    		userInfo.setGender(comment.getGender());
    		userInfo.setNickname(comment.getNickname());
    		userInfo.setNote(comment.getNote());
    		AppUtils.openUserInfo((Activity) adapter.mContext, userInfo,false);
    	}else {
    		UserInfo userInfo = new UserInfo();
    		userInfo.setUid(comment.getUid());
    		userInfo.setAvatar(comment.getAvatar());
    		userInfo.setGender(comment.getGender());
    		userInfo.setNickname(comment.getNickname());
    		userInfo.setNote(comment.getNote());
    		AppUtils.openUserInfo(adapter.mContext, userInfo);
    	}
        
    }
}
