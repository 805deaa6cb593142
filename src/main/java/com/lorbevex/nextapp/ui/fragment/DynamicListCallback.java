/*
 * Handles one page of the home dynamic feed, appending parsed items to the owner's list and
 * deciding whether more pages can be loaded.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class DynamicListCallback implements ResponseCallback
{
	
	final MainYueNiFragmentUI owner;
	
	DynamicListCallback(MainYueNiFragmentUI owner){
		this.owner = owner;
		
	}

    @Override
    public void onError(VolleyError requesterror, int errcode, String errmsg)
    {
        // Stepping currentPage back and clearing the loading flag and spinner lets the same page
        // be requested again.
        owner.currentPage = owner.currentPage - 1;
        owner.isLoadingDynamic = false;
        owner.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestStart()
    {
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        JSONArray dataArray = response.optJSONArray("data");
        // Page 1 replaces the list and is the only page written to the cache file.
        if (owner.currentPage == 1)
        {
           owner.dynamicList.clear();
           AppUtils.saveJsonCache(response, "home-dynamic-index.json");
        }
        owner.parseDynamics(dataArray);
        owner.dynamicAdapter.notifyDataSetChanged();
        if (owner.dynamicAdapter.getCount() != 0) {
            owner.dynamicHeader.setVisibility(View.VISIBLE);
        }
        owner.isLoadingDynamic = false;
        owner.swipeRefreshLayout.setRefreshing(false);
        // A page of at least 10 items suggests more exist: 10 items enable further loading, while
        // 7 items or a missing data array disable it.
        if ((dataArray != null) && (dataArray.length() >= 10)) {
            owner.listView.setLoading(true);
        } else {
            owner.listView.setLoading(false);
        }
    }
}
