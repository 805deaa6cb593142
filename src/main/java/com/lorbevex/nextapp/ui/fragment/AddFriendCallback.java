package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

import com.android.volley.VolleyError;

/**
 * Handles the reply to toggleFriend (friend/add_friend or friend/delete_friend). The server's
 * message is shown either way. A deleted friend also leaves the local friend table, and the
 * contact list is marked for a reload from the server.
 */
class AddFriendCallback implements ResponseCallback {

    final FriendFragment fragment;

    AddFriendCallback(FriendFragment friendFragment) {
        fragment = friendFragment;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        if (error != null) {
            error.printStackTrace();
            fragment.showToast(fragment.getString(R.string.error));
        } else {
            fragment.showToast(message);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        fragment.showToast(response.optString("msg"));
        // isFriend still tells which request this was: delete when true, add otherwise.
        if (fragment.isFriend) {
            ChatDatabase.getInstance().deleteFriend(fragment.friendInfo.getUid());
            fragment.isFriend = false;
        }
        FaceIcons.isDebug = true;
    }
}
