/*
 * Receives a page of comments for the dynamic shown in HotDynamicDetailUI and merges them into its
 * commentList and adapter. The UI's requestPage becomes currentPage only on success, and both the
 * success and error paths clear the loading flag and stop the swipe-refresh spinner.
 */
package com.lorbevex.nextapp.ui.setting;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.CommentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class HotDynamicLoadCallback implements ResponseCallback {
	HotDynamicLoadCallback(HotDynamicDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		ui.loading = false;
		ui.swipeRefresh.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(ui, errorReason);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject json) {
		ui.currentPage = ui.requestPage;
		// Page 1 is a refresh, so earlier comments are dropped before appending; later pages
		// append to what is already loaded.
		if (ui.currentPage == 1) {
			ui.commentList.clear();
		}
		JSONArray commentArray = json.optJSONArray("list");
		if (null != commentArray) {
			int length = commentArray.length();
			for (int i = 0; i < length; i ++) {
				CommentInfo item = new CommentInfo().parse(commentArray.optJSONObject(i));
				ui.commentList.add(item);
			}
			ui.adapter.setData(ui.commentList, ui.dynamic.getUser().getUid());
		}
		ui.loading = false;
		ui.swipeRefresh.setRefreshing(false);
		// A full page of 10 or more items leaves load-more enabled, while a shorter or missing
		// list is taken as the last page; for example, 7 items turns it off.
		if (null != commentArray && commentArray.length() >= 10) {
			ui.listView.setLoading(true);
		} else {
			ui.listView.setLoading(false);
		}
	}
	
	final HotDynamicDetailUI ui;
}
