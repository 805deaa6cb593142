/*
 * Deletes a reply on a social-circle dynamic when the user confirms in an option menu. A reply
 * with status 1 is removed only on the device. It is dropped from the in-memory list, the reply
 * count and the local chat database. Any other reply is deleted by a "dynamic"/"del_comments" API
 * request, whose result is handled by DiscussDeleteCallback.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.model.DiscussReply;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * class:            DeleteCommentListener
 * Description:      删除回复 回调
 */
class DeleteCommentListener implements OptionSelectListener {

    private final DiscussReply comment;
    private final int position;
    final SocialCircleUI ui;

    DeleteCommentListener(SocialCircleUI ui, DiscussReply comment, int position) {
        this.ui = ui;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onSelect(int which) {
        // The chosen option index (which) is not read. Any selection triggers deletion.
        if(comment.getStatus() == 1){
            int count = ui.dynamicList.get(position).getComments().size();
            for(int i = 0; i < count; i++){
                // Matches by discussId, not by object identity. Only the first match is removed:
                // the loop breaks right after it, which also stops the index from being reused
                // after remove shifts the list.
                if(ui.dynamicList.get(position).getComments().get(i).getDiscussId() == comment.getDiscussId()){
                    // ui.updateComment is called before the reply is removed from the list.
                    ui.updateComment(false, position, ui.dynamicList.get(position).getComments().get(i));
                    ui.dynamicList.get(position).getComments().remove(i);
                    // The reply count is decremented by exactly one per deleted reply, with no
                    // lower bound.
                    ui.dynamicList.get(position).setReplyNum(ui.dynamicList.get(position).getReplyNum() - 1);
                    ui.adapter.notifyDataSetChanged();
                    // remove from local db
                    ChatDatabaseManager.getInstance().deleteDynamicComment(ui.dynamicList.get(position).getDoid() + "", comment.getDiscussId() + "");
                    break;
                }
            }
            return;
        }
        // Request parameters are the current user's uid and the reply's discuss_id. The user's
        // token is passed separately to buildParams.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("discuss_id", comment.getDiscussId() + "");
        JSONObject json = ui.apiClient.buildParams("dynamic", "del_comments", NextApplication.currentUser.getToken(), params);
        DiscussDeleteCallback discussDeleteCallback = new DiscussDeleteCallback(this, position, comment);
        ui.apiClient.request(json, discussDeleteCallback);
    }
}
