/*
 * Applies a successful like to the loaded feed. It finds the feed entry whose doid matches the
 * liked item, marks it praised and adds one to its count. It then refreshes the fragment's praise
 * view and the adapter and records the change in the local database. Failures only show a toast.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.FeedItem;

import org.json.JSONObject;

class LikeAddCallback implements ResponseCallback {
	private final FeedItem item;
	final MainYueNiFragmentUI fragment;

	LikeAddCallback(MainYueNiFragmentUI fragment, FeedItem item) {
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
		// Only the first matching entry is updated; if no entry matches, nothing changes,
		// including the database.
		int size = this.fragment.dynamicList.size();
		for (int i = 0; i < size; i++)
			if (((FeedItem) this.fragment.dynamicList.get(i)).getDoid() == this.item.getDoid()) {
				((FeedItem) this.fragment.dynamicList.get(i)).setPraised(true);
				((FeedItem) this.fragment.dynamicList.get(i))
						.setPraiseNum(1 + ((FeedItem) this.fragment.dynamicList
								.get(i)).getPraiseNum());
				this.fragment.updatePraise(true, i);
				this.fragment.dynamicAdapter.notifyDataSetChanged();
				ChatDatabaseManager.getInstance().
						changeDynamicPraiseNum(new StringBuilder(
								String.valueOf(this.item.getDoid())).toString(), true);
				break;
			}
	}
}
