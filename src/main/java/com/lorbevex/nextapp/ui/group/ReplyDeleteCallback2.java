/*
 * Handles the server response to the delete-reply request sent by ReplyDeleteDialogListener. On
 * success it finds the comment with the deleted reply's discuss id in the post at the stored
 * position, tells spaceUi, removes the comment, lowers the reply count and refreshes the adapter;
 * on error it shows a toast.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.DiscussReply;

import org.json.JSONObject;

class ReplyDeleteCallback2 implements ResponseCallback {
	final ReplyDeleteDialogListener owner;
    private final int position;
    private final DiscussReply reply;
	ReplyDeleteCallback2(ReplyDeleteDialogListener in, final int position, final DiscussReply reply) {
		owner = in;
		this.position = position;
		this.reply = reply;
	}

    @Override
    public void onRequestStart() {
    }
    @Override
    public void onSuccess(JSONObject jsonObject) {
        int discussId = reply.getDiscussId();
        // The post is looked up by the stored position when the response arrives, so it is
        // whichever post holds that index at that moment.
        for (int i = 0; i < owner.spaceUi.postList.get(position).getComments().size(); i++) {
            if (((DiscussReply) owner.spaceUi.postList.get(position).getComments().get(i)).getDiscussId() == discussId) {
                // updateComment is called while the comment is still in the list.
                owner.spaceUi.updateComment(false, position, (DiscussReply) owner.spaceUi.postList.get(position).getComments().get(i));
                owner.spaceUi.postList.get(position).getComments().remove(i);
                owner.spaceUi.postList.get(position).setReplyNum(owner.spaceUi.postList.get(position).getReplyNum() - 1);
                owner.spaceUi.postAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int errno, String msg) {
        // A network error shows the generic error text; otherwise the server's own message is
        // shown.
        if(error != null){
            error.printStackTrace();
            owner.spaceUi.showToast(owner.spaceUi.getString(R.string.error));
        }else{
            owner.spaceUi.showToast(msg);
        }
    }
}
