/*
 * Applies a shop-list page response to NearbyInviteUI, using the shop fields in the same way the
 * people list uses its own. On success shopRequestPage becomes shopLoadedPage, and page 1 clears
 * shopList and is cached as shops_activity-index.json. Every result clears shopLoading and the
 * spinner and ends in updateEmptyView.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class InviteShopRequestCallback implements ResponseCallback {

    final NearbyInviteUI inviteUi;

    InviteShopRequestCallback(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
        inviteUi.shopLoading = false;
        inviteUi.shopRefreshLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(inviteUi, msg);
        }
        // After a failure hasShopActivities is only set when shopList is empty, so loaded items
        // stay in place.
        if (inviteUi.shopList == null || inviteUi.shopList.size() == 0) {
            inviteUi.hasShopActivities = true;
        }
        inviteUi.updateEmptyView();
    }

    @Override
    public void onSuccess(JSONObject object) {
        inviteUi.shopLoading = false;
        inviteUi.shopRefreshLayout.setRefreshing(false);
        inviteUi.shopLoadedPage = inviteUi.shopRequestPage;
        if (inviteUi.shopLoadedPage == 1) {
            inviteUi.shopList.clear();
            AppUtils.saveJsonCache(object, "shops_activity-index.json");
        }
        JSONArray data = object.optJSONArray("data");
        inviteUi.parseShops(data);
        inviteUi.shopAdapter.setItems(inviteUi.shopList);
        // Ten or more items keep the list's loading state on; fewer mean the last page was
        // reached.
        if (data != null && data.length() >= 10) {
            inviteUi.shopListView.setLoading(true);
        } else {
            inviteUi.shopListView.setLoading(false);
        }
        // hasShopActivities ends up true exactly when shopList is empty after parsing.
        if (inviteUi.shopList == null || inviteUi.shopList.size() == 0) {
            inviteUi.hasShopActivities = true;
        } else {
            inviteUi.hasShopActivities = false;
        }
        inviteUi.updateEmptyView();
    }
}
