/*
 * Opens the profile of a comment's author when the avatar is tapped, copying uid, avatar, gender,
 * nickname and note from the comment into a fresh UserInfo.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.UserInfo;

class CommentHeaderClickListener implements View.OnClickListener {

    private final DiscussReply comment;
    final CommentListAdapter adapter;

    CommentHeaderClickListener(CommentListAdapter adapter, DiscussReply comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // With showUserInfo set, the Activity overload is called with a false flag, so mContext
        // must be an Activity here; otherwise the plain Context overload is used. Both branches
        // build the same UserInfo.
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
