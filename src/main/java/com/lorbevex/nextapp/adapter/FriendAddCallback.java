/*
 * Handles the reply to the add-friend request sent by FriendRecommendAdapter.addFriend. Errors go
 * to AppUtils.showError with a generic error string as fallback. On success the server's msg text
 * is shown as a toast and the list is redrawn.
 */
package com.lorbevex.nextapp.adapter;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class FriendAddCallback implements ResponseCallback{
    final FriendRecommendAdapter adapter;

    FriendAddCallback(FriendRecommendAdapter adapter){
        this.adapter = adapter;
    }

    /**
     * Nothing is shown while the request is in flight.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError requestError, int statusCode, String content) {
        AppUtils.showError(adapter.context, requestError, content, R.string.error);
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        ToastHelper.show(adapter.context, jsonObject.optString("msg"));
        adapter.notifyDataSetChanged();
    }
}
