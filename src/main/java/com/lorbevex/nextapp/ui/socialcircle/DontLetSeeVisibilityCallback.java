/*
 * Applies the result of a visibility change for one friend, where either of two settings may have
 * been sent. An empty visibility string marks a change of the hiVisibility setting, which updates
 * the item's visibleToMe flag; otherwise visibility drives visibleToHi. Each branch shows a toast
 * with the friend's nickname, updates the first item whose uid matches, and sets the lock icon.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo;

import org.json.JSONObject;

class DontLetSeeVisibilityCallback implements ResponseCallback {

    final DontLetSeeUI owner;

    /**
     * "0" means not visible and any other non-empty value means visible; an empty value selects
     * the hiVisibility branch instead.
     */
    private final String visibility;
    /**
     * Read only when visibility is empty.
     */
    private final String hiVisibility;
    private final UserInfo friend;
    private final ImageView lockView;

    DontLetSeeVisibilityCallback(DontLetSeeUI owner, String visibility, String hiVisibility, UserInfo friend, ImageView lockView) {
        super();
        this.owner = owner;

        this.visibility = visibility;
        this.hiVisibility = hiVisibility;
        this.friend = friend;
        this.lockView = lockView;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String content) {
        // A network error is only printed, with no toast; other failures show the server's
        // content.
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(owner, content);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        // E.g. visibility "" with hiVisibility "0" shows the not-visible message, clears
        // visibleToMe and shows the lock; visibility "1" ignores hiVisibility and sets visibleToHi
        // to true.
        if (TextUtils.equals("", visibility)) {
            boolean hiEyeVisible = !TextUtils.equals("0", hiVisibility);
            int msg = hiEyeVisible ? R.string.hi_friend_will_visible_you_dynamic : R.string.hi_friend_will_not_visible_you_dynamic;
            owner.showToast(owner.getString(msg, friend.getNickname()));

            for (UserInfo ui : owner.items) {
                if (TextUtils.equals(friend.getUid(), ui.getUid())) {
                    ui.setVisibleToMe(hiEyeVisible);
                    break;
                }
            }
            lockView.setImageResource(hiEyeVisible ? R.drawable.unlock : R.drawable.defaultlock);
        } else {
            boolean eyeVisible = !TextUtils.equals("0", visibility);
            int msg = eyeVisible ? R.string.hi_will_visible_you_dynamic : R.string.hi_will_not_visible_you_dynamic;
            owner.showToast(owner.getString(msg, friend.getNickname()));

            for (UserInfo ui : owner.items) {
                if (TextUtils.equals(friend.getUid(), ui.getUid())) {
                    ui.setVisibleToHi(eyeVisible);
                    break;
                }
            }
            lockView.setImageResource(eyeVisible ? R.drawable.unlock : R.drawable.defaultlock);
        }
    }


}
