/*
 * Handles a page of nearby groups. onRequestStart makes the list visible. onSuccess records the
 * loaded page in nearbyRefreshPage for NearbyGroupLoadMoreListener, and on page 1 it clears the
 * list and caches the raw response. It then appends the groups through appendGroups with false and
 * resets the loading state. The ready flag is set whenever the list is empty, and only onSuccess
 * clears it.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

class NearbyGroupListCallback implements ResponseCallback {

    final NearbyGroupSearchFragment fragment;

    NearbyGroupListCallback(NearbyGroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
        fragment.refreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        fragment.nearbyLoading = false;
        fragment.refreshLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(fragment.getActivity(), message);
        }
        if (fragment.nearbyGroups == null || fragment.nearbyGroups.size() == 0) {
            fragment.ready = true;
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        fragment.nearbyRefreshPage = fragment.nearbyPage;
        if (fragment.nearbyRefreshPage == 1) {
            fragment.nearbyGroups.clear();
            // Only page 1 is written to "nearby-group-index.json", so the cache holds the start of
            // the list and not later pages.
            AppUtils.saveJsonCache(response, "nearby-group-index.json");
        }
        JSONArray groupArray = response.optJSONArray("data");
        fragment.appendGroups(groupArray, false);
        fragment.nearbyAdapter.setItems(fragment.nearbyGroups);
        fragment.nearbyLoading = false;
        fragment.refreshLayout.setRefreshing(false);
        // 10 or more groups turn the list's loading state on and fewer turn it off, so 12 groups
        // turn it on and 4 turn it off.
        if (groupArray != null && groupArray.length() >= 10) {
            fragment.refreshListView.setLoading(true);
        } else {
            fragment.refreshListView.setLoading(false);
        }
        if (fragment.nearbyGroups == null || fragment.nearbyGroups.size() == 0) {
            fragment.ready = true;
        } else {
            fragment.ready = false;
        }
    }
}
