/*
 * Tracks a favourite request on ShopDetailUI: collecting is true from the start of the request
 * until success or error. Success switches the heart icon to its selected drawable and toasts the
 * server message.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class FavoriteCallback implements ResponseCallback {
    final ShopDetailUI ui;

    FavoriteCallback(ShopDetailUI shopDetailUI) {
        this.ui = shopDetailUI;
    }

    @Override
    public void onRequestStart() {
        this.ui.collecting = true;
    }

    @Override
    public void onError(VolleyError cause, int code, String desc) {
        this.ui.collecting = false;
        // With a VolleyError cause, the generic error string is shown; without one, desc is shown
        // as given.
        if (cause != null) {
            cause.printStackTrace();
            this.ui.showToast(this.ui.getString(R.string.error));
            return;
        }
        this.ui.showToast(desc);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.ui.collecting = false;
        this.ui.heartIconView.setImageResource(R.drawable.icon_heart_select);
        this.ui.showToast(jsonObject.optString("msg"));
    }
}
