/*
 * Applies a friend note after the server accepts it. It toasts the server msg, updates the
 * in-memory profile and both name labels, mirrors the note into preferences and the chat database,
 * and broadcasts the friend's uid and name. A failed request is shown as a toast. An exception
 * during the local update is printed and skips the steps after it.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class FriendNoteSaveCallback implements ResponseCallback {

    final FriendFragment fragment;

    private final String note;

    FriendNoteSaveCallback(FriendFragment fragment, String note) {
        this.fragment = fragment;
        // note is the text the request saved, and it is applied to local state only in onSuccess.
        this.note = note;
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
        try {
            if (response != null) {
                ToastHelper.show(fragment.getActivity(), response.optString("msg"));
                fragment.friendInfo.setNote(note);
                fragment.nickTv.setText(fragment.friendInfo.getNickname());
                fragment.userNameTv.setText(fragment.friendInfo.getNickname());
                // Preferences are kept per current user: for current uid 100 and friend 200 the
                // note is stored in "friend_note100" under key "200". An empty note removes that
                // entry rather than storing an empty value.
                if (!TextUtils.isEmpty(note)) {
                    PrefsHelper.putString(fragment.getActivity(), "friend_note" + NextApplication.currentUser.getUid(), fragment.friendInfo.getUid(), note);
                } else {
                    PrefsHelper.removeFriendNote(fragment.getActivity(), fragment.friendInfo.getUid());
                }

                ChatDatabase.getInstance().updateNote(fragment.friendInfo.getUid(), note);

                // Receivers of this action get the friend's uid and the nickname as read after
                // setNote.
                Intent noteIntent = new Intent("com.lorbevex.nextapp.ui.message.chattingui.friendnote");
                noteIntent.putExtra("showuid", fragment.friendInfo.getUid());
                noteIntent.putExtra("showname", fragment.friendInfo.getNickname());
                fragment.getActivity().sendBroadcast(noteIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
