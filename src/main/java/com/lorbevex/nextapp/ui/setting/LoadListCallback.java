/*
 * Receives a page of comments for the post and merges it into detailUI.comments. It then updates
 * the adapter, the header, the refresh spinner and the load-more state. The caller must set
 * pageToLoad before the request, and the loading flag is reset on both success and error.
 */
package com.lorbevex.nextapp.ui.setting;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.android.volley.VolleyError;

class LoadListCallback implements ResponseCallback {
	final DynamicDetailUI detailUI;

	LoadListCallback(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onError(VolleyError e, int errorCode, String msg) {
		detailUI.loading = false;
		detailUI.refreshLayout.setRefreshing(false);
		if (e != null) {
			e.printStackTrace();
		} else {
			ToastHelper.show(detailUI, msg);
		}
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(JSONObject response) {
		// currentPage advances only on success. Page 1 replaces the list and later pages append to
		// it; for example, pageToLoad 2 keeps page 1's items and adds the new ones.
		detailUI.currentPage = detailUI.pageToLoad;

		if (detailUI.currentPage == 1) {
			detailUI.comments.clear();
		}
		JSONArray commentArray = response.optJSONArray("list");

		if (commentArray != null) {
			for (int i = 0, length = commentArray.length(); i < length; i++) {
				CommentInfo commentInfo = new CommentInfo().parse(commentArray
						.optJSONObject(i));

				detailUI.comments.add(commentInfo);
			}
			// The adapter receives the post author's uid along with the full list.
			detailUI.commentAdapter.updateComments(detailUI.comments, detailUI.dynamic
					.getUser().getUid());

			detailUI.updateCommentHeader();
		}

		detailUI.loading = false;
		detailUI.refreshLayout.setRefreshing(false);

		// A page of 10 or more items enables loading more; a shorter page or a missing list turns
		// it off.
		if (commentArray != null && commentArray.length() >= 10) {
			detailUI.listView.setLoading(true);
		} else {
			detailUI.listView.setLoading(false);
		}
	}
}
