package com.lorbevex.nextapp.ui.fragment;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

/**
 * Reply to friend/delete_friend from the contact tab: the friend leaves the local friend table
 * and the list, and the count under the list is updated.
 */
class DeleteFriendCallback implements ResponseCallback {

    final MainContactFragmentUI fragment;
    private final String uid;

    DeleteFriendCallback(MainContactFragmentUI fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        if (error != null) {
            error.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.showToast(fragment.getString(R.string.error));
            }
        } else {
            fragment.showToast(message);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        ChatDatabase.getInstance().deleteFriend(uid);
        synchronized (fragment.friendsLock) {
            for (int i = fragment.friendList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(((UserInfo) fragment.friendList.get(i)).getUid(), uid)) {
                    fragment.friendList.remove(i);
                }
            }
        }
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.contactAdapter.updateList(fragment.friendList);
        fragment.contactCountView.setText(fragment.getString(R.string.contact_num, fragment.friendList.size()));
        fragment.showToast(response.optString("msg"));
    }
}
