/*
 * Handles one page of replies loaded for the owner's post. The owner's requestPage becomes
 * currentPage only on success. Page 1 replaces the reply list and later pages append to it. Both
 * paths clear the requesting flag and the refresh spinner.
 */
package com.lorbevex.nextapp.ui.group;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.CommentInfo;

class LoadRepliesCallback implements ResponseCallback {
	final GroupSpaceDetailUI owner;

	LoadRepliesCallback(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		owner.requesting = false;
		owner.refreshLayout.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(owner, desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		owner.currentPage = owner.requestPage;
		if (owner.currentPage == 1) {
			owner.commentList.clear();
		}
		JSONArray array = json.optJSONArray("list");
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				CommentInfo comment = new CommentInfo().parse(array.optJSONObject(i));
				owner.commentList.add(comment);
			}
			owner.commentAdapter.updateComments(owner.commentList, owner.dynamicInfo.getUser().getUid());
			owner.updateCommentHeader();
		}
		owner.requesting = false;
		owner.refreshLayout.setRefreshing(false);
		// A page of 10 or more items turns the list's loading state on. A shorter page or a
		// missing list turns it off, so 7 items gives false.
		if (array != null && array.length() >= 10) {
			owner.listView.setLoading(true);
		} else {
			owner.listView.setLoading(false);
		}
	}
}
