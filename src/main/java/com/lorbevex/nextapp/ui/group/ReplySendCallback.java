/*
 * Turns a successful reply submission into a local comment on spaceUi.selectedPost without
 * reloading the feed. It builds a DiscussReply from the current user, the sent text and the
 * discuss id the server returns, and adds the reply target's details when one is set. It then
 * appends the reply, raises the reply count, passes the post's index to updateComment and
 * refreshes the adapter; errors show a toast.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.DiscussReply;

import org.json.JSONObject;

class ReplySendCallback implements ResponseCallback {
    private final String content;
	final GroupSpaceUI spaceUi;
	ReplySendCallback(GroupSpaceUI in, final String content) {
		spaceUi = in;
		this.content = content;
	}

    @Override
    public void onRequestStart() {
    }
    @Override
    public void onSuccess(JSONObject response) {
        DiscussReply addItem = new DiscussReply();
        addItem.setNickname(NextApplication.currentUser.getNickname());
        addItem.setAvatar(NextApplication.currentUser.getThumb());
        addItem.setGender(NextApplication.currentUser.getGender());
        addItem.setUid(NextApplication.currentUser.getUid());
        addItem.setMessage(content);
        // The dateline is in whole seconds, and a response without discuss_id gives 0 through
        // optInt.
        addItem.setDateline( System.currentTimeMillis()/1000);
        addItem.setDiscussId(response.optInt("discuss_id"));
        // type holds the post's doid and is used below to find the post's index in postList.
        addItem.setType(spaceUi.selectedPost.getDoid());

        // replyTarget is set when answering a comment; its uid and gender strings must parse as
        // integers.
        if (spaceUi.replyTarget != null) {
            addItem.setReplyUid(Integer.parseInt(spaceUi.replyTarget.getUid()));
            addItem.setReplyGender(Integer.parseInt(spaceUi.replyTarget.getGender()));
            addItem.setReplyUsername(spaceUi.replyTarget.getNickname());
            addItem.setReplyNote(spaceUi.replyTarget.getNote());
            addItem.setThumb(spaceUi.replyTarget.getThumb());
        }

        spaceUi.selectedPost.getComments().add(addItem);
        spaceUi.selectedPost.setReplyNum(spaceUi.selectedPost.getReplyNum() + 1);
        // Only the first post whose doid matches gets updateComment.
        for (int i = 0; i < spaceUi.postList.size(); i++) {
            if (spaceUi.postList.get(i).getDoid() == addItem.getType()) {
                spaceUi.updateComment(true, i, addItem);
                break;
            }
        }
        spaceUi.postAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errno, String msg) {
        if(error != null){
            error.printStackTrace();
            spaceUi.showToast(spaceUi.getString(R.string.error));
        }else{
            spaceUi.showToast(msg);
        }
    }
}
