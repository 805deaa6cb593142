/*
 * Handles a page of the local activity list. onSuccess records the loaded page as refreshPage,
 * which GroupActivityLoadMoreListener uses to request the next one. It clears the list on page 1,
 * appends the data through addActivities with false, and refreshes localAdapter. Both outcomes
 * reset the loading flag and the spinner and then choose between showing the empty view and hiding
 * it.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

class GroupActivityAlternateListCallback implements ResponseCallback {

    final GroupActivityFragment fragment;

    GroupActivityAlternateListCallback(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        // Both outcomes reset the flag and the spinner, so the list is not left in its loading
        // state.
        fragment.localLoading = false;
        fragment.localSwipeRefresh.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(fragment.getActivity(), message);
        }
        // On error the empty view is only attached while the local tab is checked.
        if (fragment.localActivities.isEmpty()) {
            if (fragment.localTabButton.isChecked()) {
                fragment.localListView.setEmptyView(fragment.localEmptyView);
            }
        } else {
            fragment.localEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // After page 3 loads, refreshPage is 3 and the next load-more asks for page 4, whereas a
        // page-1 result restarts the list.
        fragment.refreshPage = fragment.localPage;
        if (fragment.refreshPage == 1) {
            fragment.localActivities.clear();
        }
        // only managers may create activities
        if (fragment.localPage == 1) {
            // Any manager_type other than "1", including a missing field, hides the button.
            if (TextUtils.equals("1", response.optString("manager_type"))) {
                fragment.createButton.setVisibility(View.VISIBLE);
            } else {
                fragment.createButton.setVisibility(View.GONE);
            }
        }
        JSONArray dataArray = response.optJSONArray("data");
        fragment.addActivities(dataArray, false);
        fragment.localAdapter.setItems(fragment.localActivities);
        fragment.localLoading = false;
        fragment.localSwipeRefresh.setRefreshing(false);
        // A page of 10 or more items turns the list's loading state on and fewer turn it off, so
        // 10 items turn it on and 7 turn it off. A missing data array also turns it off.
        if (dataArray != null && dataArray.length() >= 10) {
            fragment.localListView.setLoading(true);
        } else {
            fragment.localListView.setLoading(false);
        }
        if (fragment.localActivities.isEmpty()) {
            if (fragment.localTabButton.isChecked()) {
                fragment.localListView.setEmptyView(fragment.localEmptyView);
            }
        } else {
            // Unlike the error path, a non-empty list hides the empty view only while the local
            // tab is checked.
            if (fragment.localTabButton.isChecked()) {
                fragment.localEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
