/*
 * Finishes sending a stored like for userInfo: on success the user's uid is removed from
 * LikeStore, and any exception from that call is printed and ignored. An error does nothing, so
 * the entry stays in LikeStore.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.LikeStore;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo2;

import org.json.JSONObject;

class FateLikeSubmitCallback implements ResponseCallback {

    final NearbyFateUI fateUi;
    private final UserInfo2 userInfo;

    FateLikeSubmitCallback(NearbyFateUI fateUi, UserInfo2 userInfo) {
        this.fateUi = fateUi;
        this.userInfo = userInfo;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            LikeStore.removeUser(userInfo.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
