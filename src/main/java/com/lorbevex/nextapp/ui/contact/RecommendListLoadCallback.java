/*
 * Parses the recommended-user list from a server reply and appends it to the owner's
 * recommendList, then refreshes the adapter. A transport error is only printed and shows no toast.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.model.UserTypeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendListLoadCallback implements com.lorbevex.nextapp.util.ResponseCallback {
    final RegisterRecommendListUI owner;

    RecommendListLoadCallback(RegisterRecommendListUI ui) {
        owner = ui;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int i, String msg) {
        if (error != null) {
            error.printStackTrace();
        } else {
            owner.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // optJSONArray returns null when "data" is missing or not an array, and then nothing is
        // added.
        JSONArray data = response.optJSONArray("data");
        if (data != null) {
            int count = data.length();
            for (int i = 0; i < count; i++) {
                UserTypeInfo user = (new UserTypeInfo()).fromJson(data.optJSONObject(i));
                // Items are appended, not swapped in, so a second successful load adds to what is
                // already there.
                owner.recommendList.add(user);
            }

        }
        // The adapter is notified even when no data came back.
        owner.adapter.notifyDataSetChanged();
    }

}
