/*
 * Applies a successful unlike to the loaded feed. It finds the entry whose doid matches, clears
 * its praised flag and takes one from its count. It then refreshes the adapter and records the
 * change in the local database. Failures only show a toast.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.FeedItem;

import org.json.JSONObject;

class LikeRemoveCallback implements ResponseCallback {
	private final FeedItem item;
	final MainYueNiFragmentUI fragment;

	LikeRemoveCallback(MainYueNiFragmentUI fragment, FeedItem item) {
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
			this.fragment.showToast(this.fragment.getString(R.string.load_error));
		} else
			this.fragment.showToast(message);
	}

	@Override
	public void onSuccess(JSONObject data) {
		// The loop stops at the first matching doid; no match leaves the list and the database
		// unchanged.
		int size = this.fragment.dynamicList.size();
		for (int i = 0; i < size; i++)
			if (((FeedItem) fragment.dynamicList.get(i)).getDoid() == this.item.getDoid()) {
				((FeedItem) fragment.dynamicList.get(i)).setPraised(false);
				((FeedItem) fragment.dynamicList.get(i))
						.setPraiseNum(-1 + ((FeedItem) this.fragment.dynamicList
								.get(i)).getPraiseNum());
				fragment.dynamicAdapter.notifyDataSetChanged();
				ChatDatabaseManager.getInstance().changeDynamicPraiseNum(new StringBuilder(
								String.valueOf(this.item.getDoid())).toString(), false);
				break;
			}

	}
}
