/*
 * Completes a favourite request for the owner's currentDynamic. On success it toasts the server
 * msg. For the first list entry with the same doid, it clears the favourite flag on the popup and
 * the entry, calls updateFavorite, refreshes the adapter and stores false in the database. On
 * error it logs a present Volley error and toasts a generic error string; otherwise it toasts the
 * description.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class SocialCircleMarkCallback implements ResponseCallback {

	final SocialCircleUI owner;

	private final MoreActionPopup lockButton;

	SocialCircleMarkCallback(SocialCircleUI owner, MoreActionPopup lockButton) {
		super();
		this.owner = owner;
		this.lockButton = lockButton;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onError(VolleyError error, int status, String errorDesc) {
		if (error != null) {
			error.printStackTrace();
			owner.showToast(owner.getString(R.string.error));
		} else {
			owner.showToast(errorDesc);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		owner.showToast(response.optString("msg"));
		int count = owner.dynamicList.size();
		for (int i = 0; i < count; i++) {
			// The two doids are compared as strings.
			if (String.valueOf(owner.dynamicList.get(i).getDoid()).equals(String.valueOf(owner.currentDynamic.getDoid()))) {
				lockButton.setFavorited(false);
				owner.dynamicList.get(i).setFavored(false);
				owner.updateFavorite(false, i);
				owner.adapter.notifyDataSetChanged();
				ChatDatabaseManager.getInstance().updateDynamicFav(owner.currentDynamic.getDoid(), false);
				break;
			}
		}
	}

}
