/*
 * Sends a request to delete one reply when an option of its dialog is chosen, and leaves the
 * outcome to ReplyDeleteCallback2, which gets the post position and the reply.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.model.DiscussReply;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReplyDeleteDialogListener implements OptionSelectListener {
    private final DiscussReply reply;
    private final int position;
	final GroupSpaceUI spaceUi;
	ReplyDeleteDialogListener(GroupSpaceUI in, final DiscussReply reply, final int position) {
		spaceUi = in;
		this.reply = reply;
		this.position = position;
	}

    @Override
    public void onSelect(int index){
        // The chosen index is not checked, so any option sends the delete.
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", NextApplication.currentUser.getUid());
        param.put("discuss_id", reply.getDiscussId() + "");
        // The request names the group_space module and its del_reply action, and carries the
        // current user's token with the uid and discuss_id set above.
        JSONObject jsonObject = spaceUi.apiClient.buildParams("group_space", "del_reply", NextApplication.currentUser.getToken(), param);
        spaceUi.apiClient.request(jsonObject, new ReplyDeleteCallback2(this, position, reply));
    }
}
