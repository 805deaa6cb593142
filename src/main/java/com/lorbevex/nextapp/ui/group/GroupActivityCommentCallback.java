/*
 * Handles the reply to posting a comment on an activity. On success it adds a comment locally
 * instead of reloading. The comment is built from the submitted text, the current user and the
 * returned discuss_id, plus the reply target when one is set. It then bumps the comment count,
 * refreshes the list and clears the reply state.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

import org.json.JSONObject;

class GroupActivityCommentCallback implements ResponseCallback {
    final GroupActivityDetailUI ui;
    /**
     * The submitted text is kept here because the server reply does not carry it back.
     */
    private final String content;

    GroupActivityCommentCallback(GroupActivityDetailUI ui, String content) {
        this.ui = ui;
        this.content = content;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onSuccess(JSONObject json) {
        ui.showToast(json.optString("msg"));
        CommentInfo mCommentInfo = new CommentInfo();
        UserInfo mUserInfo = new UserInfo();
        // The author copies only nickname, thumb and uid from the current user.
        mUserInfo.setNickname(NextApplication.currentUser.getNickname());
        mUserInfo.setThumb(NextApplication.currentUser.getThumb());
        mUserInfo.setNickname(NextApplication.currentUser.getNickname());
        mUserInfo.setUid(NextApplication.currentUser.getUid());
        mCommentInfo.setContent(content);
        mCommentInfo.setDateline(System.currentTimeMillis() / 1000L);
        mCommentInfo.setDiscussId(json.optString("discuss_id"));
        mCommentInfo.setUser(mUserInfo);
        // A reply target is set when the user is answering another comment; without one the
        // comment is top level.
        if (ui.replyUser != null) {
            UserInfo user = new UserInfo();
            user.setUid(ui.replyUser.getUid());
            user.setNickname(ui.replyUser.getNickname());
            user.setThumb(ui.replyUser.getThumb());
            // This later call replaces the nickname set two lines above, so the stored nickname is
            // the show name.
            user.setNickname(ui.replyUser.getShowName());
            user.setRemark(ui.replyUser.getRemark());
            user.setThumb(ui.replyUser.getThumb());
            mCommentInfo.setReplyUser(user);
        }
        ui.detail.getComments().add(mCommentInfo);
        // The count is kept as a string, e.g. "12" becomes "13"; a non-numeric value throws
        // NumberFormatException.
        ui.detail.setCommentNum(new StringBuilder(String.valueOf(Integer.valueOf(ui.detail.getCommentNum()) + 1)).toString());
        ui.commentAdapter.notifyDataSetChanged();
        // The reply target is cleared so the next comment starts as a top-level one.
        ui.replyCommentId = null;
        ui.replyUser = null;
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError, int status, String responseString) {
        // A Volley error gets a generic error toast; otherwise the server's response text is
        // shown.
        if (requestError != null) {
            requestError.printStackTrace();
            ui.showToast(ui.getString(R.string.error));
        } else {
            ui.showToast(responseString);
        }
    }
}
