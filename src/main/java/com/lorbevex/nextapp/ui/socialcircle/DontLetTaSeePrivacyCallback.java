/*
 * Handles the server reply after the owner screen changes whether one friend may see the user's
 * friends' dynamics. On success it shows a toast, writes the new flag into the matching entry of
 * the owner's items list and swaps the row's lock icon. On failure it logs the Volley error if
 * there is one, otherwise it toasts the server's description. The visibility string given at
 * construction decides the outcome, so it must be the value that was sent.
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

class DontLetTaSeePrivacyCallback implements ResponseCallback {

	final DontLetTaSeeMyFriendUI owner;

	private final String visibility;
	private final UserInfo friend;
	private final ImageView lockIcon;

	DontLetTaSeePrivacyCallback(DontLetTaSeeMyFriendUI owner, String visibility, UserInfo friend, ImageView lockIcon) {
		super();
		this.owner = owner;
		this.visibility = visibility;
		this.friend = friend;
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
		boolean currentVisibility;
		// "0" maps to hidden; any other value, including null or empty, maps to visible.
		if (TextUtils.equals("0", visibility)) {
			currentVisibility = false;
		} else {
			currentVisibility = true;
		}
		int id;
		if (currentVisibility) {
			id = R.string.hi_will_visible_you_friends_dynamic;
		} else {
			id = R.string.hi_will_not_visible_you_friends_dynamic;
		}
		owner.showToast(owner.getString(id, friend.getShowName()));
		// Only the first item whose uid equals the friend's uid is updated, then the loop stops.
		for (UserInfo item : (ArrayList<UserInfo>) owner.items) {
			if (TextUtils.equals(friend.getUid(), item.getUid())) {
				item.setCanSeeMyFriends(currentVisibility);
				break;
			}
		}
		lockIcon.setImageResource(currentVisibility ? R.drawable.unlock : R.drawable.defaultlock);
	}

}
