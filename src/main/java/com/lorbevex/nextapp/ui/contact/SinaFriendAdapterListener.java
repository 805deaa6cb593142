/*
 * Handles row actions from the Sina friends adapter. Status "0" shares the blog id to Weibo,
 * status "1" sends a friend request to the app server, and any other status does nothing.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.adapter.ReplyCallback;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SinaFriendAdapterListener implements ReplyCallback {
    final AddSinaWeiboFriendsUI owner;

    SinaFriendAdapterListener(AddSinaWeiboFriendsUI addSinaWeiboFriendsUI) {
        owner = addSinaWeiboFriendsUI;
    }

    @Override
    public void onReply(String id, String status, final int position, String blogId) {
        if (TextUtils.equals("0", status)) {
            owner.shareToWeibo(blogId);
        } else if (TextUtils.equals("1", status)) {
            // The request adds fuid as a friend of the current user, with source "2" and the
            // screen resolution, and it is sent with the current user's token.
            // SinaAddFriendCallback then handles the dialog and the toast.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fuid", id);
            params.put("uid", NextApplication.currentUser.getUid());
            params.put("source", "2");
            params.put("resolution", AppUtils.getResolution(owner));
            JSONObject json = owner.apiClient.buildParams("friend", "add_friend", NextApplication.currentUser.getToken(), params);
            owner.apiClient.request(json, new SinaAddFriendCallback(this));
        }
    }
}
