/*
 * Handles a page of group search results, such as the tag search that NearbyGroupTabDelayedRefresh
 * starts. onSuccess stores the loaded page in tagPage and clears searchGroups on page 1. It then
 * appends the groups through appendGroups with true and resets searchLoading and the spinner.
 * loadingMore is set while the results are empty and cleared only by a non-empty success.
 */
package com.lorbevex.nextapp.ui.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

class NearbyGroupSecondListCallback implements ResponseCallback {

    final NearbyGroupSearchFragment fragment;

    NearbyGroupSecondListCallback(NearbyGroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        fragment.searchLoading = false;
        fragment.searchLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(fragment.getActivity(), message);
        }
        if (fragment.searchGroups == null || fragment.searchGroups.size() == 0) {
            fragment.loadingMore = true;
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        fragment.tagPage = fragment.searchPage;
        if (fragment.tagPage == 1) {
            fragment.searchGroups.clear();
        }
        JSONArray groupArray = response.optJSONArray("data");
        fragment.appendGroups(groupArray, true);
        fragment.searchAdapter.setItems(fragment.searchGroups);
        fragment.searchLoading = false;
        fragment.searchLayout.setRefreshing(false);
        // A page of 10 or more groups turns the search list's loading state on. Fewer groups, or a
        // missing data array, turn it off.
        if (groupArray != null && groupArray.length() >= 10) {
            fragment.searchListView.setLoading(true);
        } else {
            fragment.searchListView.setLoading(false);
        }
        if (fragment.searchGroups == null || fragment.searchGroups.size() == 0) {
            fragment.loadingMore = true;
        } else {
            fragment.loadingMore = false;
        }
    }
}
