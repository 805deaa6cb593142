/*
 * Receives the home recommended-group responses and writes them into HomeGroupRecommendFragment's
 * shared fields: the group list, the adapter, the loading flag, the refresh spinner and the list
 * view's load-more state. A first-page success replaces the list and caches the raw response,
 * while any later page appends to it.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeGroupRecommendCallback implements ResponseCallback {

	final HomeGroupRecommendFragment fragment;

	HomeGroupRecommendCallback(HomeGroupRecommendFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Every error clears the loading flag and the spinner. A message is shown only when there is
	 * no VolleyError object.
	 */
	@Override
	public void onError(VolleyError error, int tag, String msg) {
		fragment.loading = false;
		fragment.swipeRefresh.setRefreshing(false);
		if(error == null) {
			fragment.showError(msg);
		} else {
			error.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		// pageIndex is copied so initialPage records which page this response belongs to; only
		// page 1 clears the old groups and overwrites the cache file.
		fragment.initialPage = fragment.pageIndex;
		if (fragment.initialPage == 1) {
			fragment.groupList.clear();
			AppUtils.saveJsonCache(json, "home-group-recommend-index.json");
		}
		JSONArray groups = json.optJSONArray("data");
		fragment.addGroups(groups);
		fragment.adapter.notifyDataSetChanged();
		fragment.loading = false;
		fragment.swipeRefresh.setRefreshing(false);
		//每页10个，最后一页不及10个
		if(groups != null && groups.length() >= 10) {
			fragment.listView.setLoading(true);
		} else {
			fragment.listView.setLoading(false);
		}
	}

	@Override
	public void onRequestStart() {
		fragment.listView.setVisibility(View.VISIBLE);
	}
}
