/*
 * Applies a people-list page response to NearbyInviteUI. Success copies requestPage into
 * currentPage, which the load-more listener reads. Success and failure both clear loading and stop
 * the refresh spinner, then update hasPeopleInvites and call updateEmptyView.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class InviteListRequestCallback implements ResponseCallback {

    final NearbyInviteUI inviteUi;

    InviteListRequestCallback(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    @Override
    public void onRequestStart() {
        inviteUi.peopleListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
        inviteUi.loading = false;
        inviteUi.peopleRefreshLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(inviteUi, msg);
        }
        // After a failure the flag is only set when the list is empty, and is not cleared, so
        // items already shown stay in place.
        if (inviteUi.activityList == null || inviteUi.activityList.size() == 0) {
            inviteUi.hasPeopleInvites = true;
        }
        inviteUi.updateEmptyView();
    }

    @Override
    public void onSuccess(JSONObject object) {
        inviteUi.currentPage = inviteUi.requestPage;
        // Page 1 replaces the list, and it is the only page saved to the activity-index.json
        // cache.
        if (inviteUi.currentPage == 1) {
            inviteUi.activityList.clear();
            AppUtils.saveJsonCache(object, "activity-index.json");
        }
        JSONArray data = object.optJSONArray("data");
        inviteUi.parsePeople(data);
        inviteUi.peopleAdapter.setItems(inviteUi.activityList);
        inviteUi.loading = false;
        inviteUi.peopleRefreshLayout.setRefreshing(false);
        // A page of 10 or more items leaves the list's loading state on; a shorter page turns it
        // off as the last page.
        if (data != null && data.length() >= 10) {
            inviteUi.peopleListView.setLoading(true);
        } else {
            inviteUi.peopleListView.setLoading(false);
        }
        // hasPeopleInvites ends up true exactly when activityList is empty after parsing.
        if (inviteUi.activityList == null || inviteUi.activityList.size() == 0) {
            inviteUi.hasPeopleInvites = true;
        } else {
            inviteUi.hasPeopleInvites = false;
        }
        inviteUi.updateEmptyView();
    }
}
