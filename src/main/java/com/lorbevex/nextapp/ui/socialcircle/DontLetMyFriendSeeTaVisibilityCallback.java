/*
 * Applies the result of changing whether one friend's posts are shown to the user's other friends.
 * On success it picks the message from the requested visibility, updates the first entry in the
 * screen's items with the friend's uid, and switches the lock icon. On error a network failure is
 * only printed, while other failures show the server's text.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo;

import org.json.JSONObject;

class DontLetMyFriendSeeTaVisibilityCallback implements ResponseCallback {

    final DontLetMyFriendSeeTaUI owner;

    private final String visibility;
    private final UserInfo friend;
    private final ImageView lockView;

    DontLetMyFriendSeeTaVisibilityCallback(DontLetMyFriendSeeTaUI owner, String visibility, UserInfo friend, ImageView lockView) {
        super();
        this.owner = owner;

        this.visibility = visibility;
        this.friend = friend;
        this.lockView = lockView;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String content) {
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(owner, content);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Only the string "0" means hidden; any other value, e.g. "1", counts as visible and
        // selects the unlock icon and the visible message.
        boolean visible = !TextUtils.equals("0", visibility);
        int msg = visible ? R.string.you_friends_will__be_visible_ta_dynamic : R.string.you_friends_will_not_be_visible_ta_dynamic;
        owner.showToast(owner.getString(msg, friend.getNickname()));

        // Only the first item with the friend's uid gets the new flag; any later item with the
        // same uid is left unchanged.
        for (UserInfo ui : owner.items) {
            if (TextUtils.equals(friend.getUid(), ui.getUid())) {
                ui.setVisibleToFriend(visible);
                break;
            }
        }
        lockView.setImageResource(visible ? R.drawable.unlock : R.drawable.defaultlock);
    }
}
