/*
 * Marks a feed item as a favorite after the server confirms it. The matching entry in the loaded
 * feed gets its favored flag set, the fragment's favorite view and the adapter are refreshed, and
 * the local database is updated.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.FeedItem;

import org.json.JSONObject;

class LikeStateAddCallback implements ResponseCallback {
	private final FeedItem item;
	final MainYueNiFragmentUI fragment;

	LikeStateAddCallback(MainYueNiFragmentUI fragment, FeedItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int errno, String message) {
		if (!this.fragment.isAdded())
			return;
		if (error != null) {
			error.printStackTrace();
			fragment.showToast(this.fragment.getString(R.string.load_error));
		} else
			fragment.showToast(message);
	}

	@Override
	public void onSuccess(JSONObject data) {
		int size = this.fragment.dynamicList.size();
		// Ids are compared as decimal strings, which for the same doid value matches the numeric
		// comparison the like callbacks use.
		for (int i = 0; i < size; i++)
			if (String.valueOf(((FeedItem) this.fragment.dynamicList.get(i)).getDoid()).
					equals(new StringBuilder(String.valueOf(this.item.getDoid())).toString())) {
				((FeedItem) this.fragment.dynamicList.get(i)).setFavored(true);
				this.fragment.updateFavorite(true, i);
				this.fragment.dynamicAdapter.notifyDataSetChanged();
				ChatDatabaseManager.getInstance().updateDynamicFav(this.item.getDoid(), true);
				break;
			}
	}
}
