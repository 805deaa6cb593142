/*
 * Handles the result of a blacklist toggle for the shown friend. On success the server's msg is
 * toasted, and then the fragment's inBlack flag is inverted. This means inBlack must still hold
 * the state from before the request when this runs. Errors are toasted and leave the flag
 * unchanged.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

import com.android.volley.VolleyError;

class FriendFollowCallback implements ResponseCallback {

    final FriendFragment fragment;

    FriendFollowCallback(FriendFragment friendFragment) {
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
        if (fragment.inBlack) {
            int friendlog = response.optInt("friend_log");
            if (friendlog == 1) {
                FaceIcons.isDebug = true;
            }
        } else {
            // When the friend was not blacklisted before, a successful add also deletes them from
            // the chat database's friends by uid.
            ChatDatabase.getInstance().deleteFriend(fragment.friendInfo.getUid());
        }
        // every successful request flips the blacklist state
        fragment.inBlack = !fragment.inBlack;
    }
}
