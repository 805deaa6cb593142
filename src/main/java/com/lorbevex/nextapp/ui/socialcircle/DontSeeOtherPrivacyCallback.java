/*
 * Applies the result of a per-person visibility request made from the owner screen. The two
 * strings select the case: an empty visibilityFlag means visibilityValue carries the new
 * friends-dynamic setting, otherwise visibilityFlag itself carries the dynamic setting. Each
 * success path toasts a formatted message naming the person and updates the matching entry in the
 * owner's items, choosing the setter by the adapter's friends mode. It then sets the lock icon to
 * unlock or defaultlock. On error it logs a present Volley error, otherwise it toasts the
 * description.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class DontSeeOtherPrivacyCallback implements ResponseCallback {

	final DontSeeOtherUI owner;

	private final String visibilityFlag;
	private final String visibilityValue;
	private final UserInfo item;
	private final ImageView lockIcon;

	DontSeeOtherPrivacyCallback(DontSeeOtherUI owner, String visibilityFlag, String visibilityValue, UserInfo item,
			ImageView lockIcon) {
		super();
		this.owner = owner;
		this.visibilityFlag = visibilityFlag;
		this.visibilityValue = visibilityValue;
		this.item = item;
		this.lockIcon = lockIcon;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onError(VolleyError error, int status, String errorDesc) {
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(owner, errorDesc);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// An empty flag means the friends-dynamic setting was changed, otherwise the dynamic setting
		if (TextUtils.equals("", visibilityFlag)) {
			boolean currentVisibility;
			// "0" means not visible; any other value, such as "1", means visible.
			if (TextUtils.equals("0", visibilityValue)) {
				currentVisibility = false;
			} else {
				currentVisibility = true;
			}
			int id;
			if (currentVisibility) {
				id = R.string.you_will_be_visible_hi_friends_dynamic;
			} else {
				id = R.string.you_will_not_visible_hi_friends_dynamic;
			}
			owner.showToast(owner.getString(id, item.getShowName()));
			// Entries match by uid; in friends mode the showFriendsDynamic flag changes, otherwise
			// visibleToMe.
			for (UserInfo info : (ArrayList<UserInfo>) owner.items) {
				if (TextUtils.equals(item.getUid(), info.getUid())) {
					if (owner.adapter.isFriendsMode()) {
						info.setShowFriendsDynamic(currentVisibility);
					} else {
						info.setVisibleToMe(currentVisibility);
					}
					break;
				}
			}
			if (owner.adapter.isFriendsMode()) {
				lockIcon.setImageResource(currentVisibility ? R.drawable.unlock : R.drawable.defaultlock);
				lockIcon.invalidate();
			} else {
				lockIcon.setImageResource(currentVisibility ? R.drawable.unlock : R.drawable.defaultlock);
				lockIcon.invalidate();
			}
		} else {
			boolean currentVisibility;
			// Here the flag is the value itself: "0" hides, and any other non-empty string shows.
			if (TextUtils.equals("0", visibilityFlag)) {
				currentVisibility = false;
			} else {
				currentVisibility = true;
			}
			int id;
			if (currentVisibility) {
				id = R.string.you_will_be_visible_hi_dynamic;
			} else {
				id = R.string.you_will_not_visible_hi_dynamic;
			}
			owner.showToast(owner.getString(id, item.getShowName()));
			// In friends mode setShowDynamic is used, otherwise setVisibleToHi; only the first uid
			// match is changed.
			for (UserInfo info : (ArrayList<UserInfo>) owner.items) {
				if (TextUtils.equals(item.getUid(), info.getUid())) {
					if (owner.adapter.isFriendsMode()) {
						info.setShowDynamic(currentVisibility);
					} else {
						info.setVisibleToHi(currentVisibility);
					}
					break;
				}
			}
			if (owner.adapter.isFriendsMode()) {
				lockIcon.setImageResource(currentVisibility ? R.drawable.unlock : R.drawable.defaultlock);
			} else {
				lockIcon.setImageResource(currentVisibility ? R.drawable.unlock : R.drawable.defaultlock);
			}
		}
	}

}
