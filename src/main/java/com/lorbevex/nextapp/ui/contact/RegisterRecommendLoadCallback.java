/*
 * Turns the recommended users in a server reply into PicInfo items, appends them to the owner's
 * recommendList and shows them in scrollView. Errors only print or show a message.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.model.PicInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterRecommendLoadCallback implements com.lorbevex.nextapp.util.ResponseCallback {
    final RegisterRecommendUI owner;

    RegisterRecommendLoadCallback(RegisterRecommendUI ui) {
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
        JSONArray data = response.optJSONArray("data");

        if (data != null) {
            int count = data.length();

            for (int i = 0; i < count; i++) {
                PicInfo pic = (new PicInfo()).fromUserJson(data.optJSONObject(i));
                // Appends, so repeated successful replies add to the list.
                owner.recommendList.add(pic);
            }

        }
        // Called even when "data" is absent, so the view is set from whatever the list already
        // holds.
        owner.scrollView.setImages(owner.recommendList, false);
    }
}
