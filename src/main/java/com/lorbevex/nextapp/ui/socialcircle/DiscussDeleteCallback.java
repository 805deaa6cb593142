/*
 * Handles the server reply to deleting one comment on a feed entry. On success it finds the
 * comment in the entry at the given list position, reports it to updateComment, removes it, lowers
 * the reply count, refreshes the adapter and deletes the comment from the local database. On error
 * it shows a generic message for a network failure or the server's text otherwise.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.DiscussReply;

import org.json.JSONObject;

class DiscussDeleteCallback implements ResponseCallback {

    final DeleteCommentListener owner;

    /**
     * Index into owner.ui.dynamicList of the entry holding the comment; it must still point at
     * that entry when the reply arrives.
     */
    private final int position;
    private final DiscussReply discuss;

    DiscussDeleteCallback(DeleteCommentListener owner, int position, DiscussReply discuss) {
        super();
        this.owner = owner;

        this.position = position;
        this.discuss = discuss;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String content) {
        if (error != null) {
            error.printStackTrace();
            owner.ui.showToast(owner.ui.getString(R.string.error));
        } else {
            owner.ui.showToast(content);
        }
    }

    @Override
    public void onSuccess(JSONObject jo) {
        int length = owner.ui.dynamicList.get(position).getComments().size();
        for (int j = 0; j < length; j++) {
            // Comments are matched by discussId rather than by object identity, and only the first
            // match is handled.
            if (owner.ui.dynamicList.get(position).getComments().get(j).getDiscussId() == discuss.getDiscussId()) {
                // updateComment receives the comment before it is removed from the list.
                owner.ui.updateComment(false, position, owner.ui.dynamicList.get(position).getComments().get(j));
                owner.ui.dynamicList.get(position).getComments().remove(j);
                owner.ui.dynamicList.get(position).setReplyNum(owner.ui.dynamicList.get(position).getReplyNum() - 1);
                owner.ui.adapter.notifyDataSetChanged();
                ChatDatabaseManager.getInstance().deleteDynamicComment(owner.ui.dynamicList.get(position).getDoid() + "", discuss.getDiscussId() + "");
                break;
            }
        }
    }
}
