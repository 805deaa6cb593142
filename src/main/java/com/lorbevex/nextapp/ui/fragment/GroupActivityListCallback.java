/*
 * Handles a page of the my-activities list in the same way the local-list callback does. onSuccess
 * stores the loaded page in loadMorePage, which GroupActivitySecondLoadMoreListener increments for
 * the next request. It clears the list on page 1, appends the data through addActivities with
 * true, and refreshes myAdapter. Both outcomes reset myLoading and the spinner.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

class GroupActivityListCallback implements ResponseCallback {

    final GroupActivityFragment fragment;

    GroupActivityListCallback(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        fragment.myLoading = false;
        fragment.mySwipeRefresh.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(fragment.getActivity(), message);
        }
        // On error the empty view is attached whichever tab is checked, unlike in onSuccess.
        if (fragment.myActivities.isEmpty()) {
            fragment.myListView.setEmptyView(fragment.myEmptyView);
        } else {
            fragment.myEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        fragment.loadMorePage = fragment.myPage;
        if (fragment.loadMorePage == 1) {
            fragment.myActivities.clear();
        }
        JSONArray dataArray = response.optJSONArray("data");
        fragment.addActivities(dataArray, true);
        fragment.myAdapter.setItems(fragment.myActivities);
        fragment.myLoading = false;
        fragment.mySwipeRefresh.setRefreshing(false);
        // 10 or more items turn the list's loading state on and fewer turn it off, as does a
        // missing data array.
        if (dataArray != null && dataArray.length() >= 10) {
            fragment.myListView.setLoading(true);
        } else {
            fragment.myListView.setLoading(false);
        }
        if (fragment.myActivities.isEmpty()) {
            if (fragment.myTabButton.isChecked()) {
                fragment.myListView.setEmptyView(fragment.myEmptyView);
            }
        } else {
            if (fragment.myTabButton.isChecked()) {
                fragment.myEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
