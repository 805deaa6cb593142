/*
 * Loads the full profile of the shown friend. On success it replaces the fragment's friendInfo,
 * caches the raw userinfo JSON in the chat database and redraws the fragment. Errors are ignored,
 * so the previously loaded profile stays in place.
 */
package com.lorbevex.nextapp.ui.fragment;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo2;

class FriendInfoCallback implements ResponseCallback {

    final FriendFragment fragment;

    FriendInfoCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        // keep the follow state of the previously loaded profile
        boolean following = false;
        if (fragment.friendInfo != null) {
            following = fragment.friendInfo.isFollowed();
        }
        fragment.friendInfo = new UserInfo2().parse(response.optJSONObject("userinfo"));
        if (fragment.friendInfo != null) {
            fragment.friendInfo.setFollowed(following);
            try {
                // The raw JSON is saved under the friend's uid. Any exception here or in
                // refreshViews is only printed, and by then friendInfo has already been replaced.
                ChatDatabase.getInstance().saveUserInfo(fragment.friendInfo.getUid(), response.optJSONObject("userinfo").toString());
                // refreshViews runs only while the fragment is attached, because a response can
                // arrive after the fragment has been removed.
                if (fragment.isAdded()) {
                    fragment.refreshViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
