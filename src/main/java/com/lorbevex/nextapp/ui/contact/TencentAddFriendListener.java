/*
 * Handles the reply action on a Tencent Weibo friend row. Type "0" asks the screen to send an
 * invitation for the row's unique id. Type "1" builds an add_friend request carrying the current
 * user's uid and token, and AddFriendResponseCallback shows its progress and result. Any other
 * type does nothing.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.adapter.ReplyCallback;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TencentAddFriendListener implements ReplyCallback {
    final AddTencentWeiboFriendsUI owner;

    TencentAddFriendListener(AddTencentWeiboFriendsUI ui) {
        owner = ui;
    }

    @Override
    public void onReply(String friendUid, String type, int position, String uniqueUid) {
        if (TextUtils.equals("0", type)) {
            owner.sendInvite(uniqueUid);
        } else if (TextUtils.equals("1", type)) {
            Map<String, String> data = new HashMap<>();
            data.put("fuid", friendUid);
            data.put("uid", NextApplication.currentUser.getUid());
            data.put("source", "3");
            // The screen's resolution is sent with the request, along with the fixed source value
            // "3".
            data.put("resolution", AppUtils.getResolution(owner));
            JSONObject jsonObject = owner.apiClient.buildParams(
                    "friend", "add_friend", NextApplication.currentUser.getToken(),
                    data);
            // The callback is given this listener so it can reach the screen's loading dialog and
            // toast.
            owner.apiClient.request(jsonObject, new AddFriendResponseCallback(this));
        }
    }
}
