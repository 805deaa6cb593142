/*
 * Handles the reply to marking a shop activity. Errors print the VolleyError or show the server
 * msg as a toast. Success shows msg as a toast and flips the favorite flag.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class ShopActivityMarkCallback implements ResponseCallback {

    final ShopActivityUI shopUi;

    ShopActivityMarkCallback(ShopActivityUI shopUi) {
        this.shopUi = shopUi;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(shopUi, msg);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        ToastHelper.show(shopUi, object.optString("msg"));
        shopUi.shop.setFavorite(!shopUi.shop.isFavorite());
        // Only a change to favorite updates the view: it sets the already-marked text, grey colour
        // and icon, and disables markBody. A flip back to false leaves the view as it was.
        if (shopUi.shop.isFavorite()) {
            shopUi.markText.setText(shopUi.getString(R.string.already_mark));
            shopUi.markText.setTextColor(shopUi.getResources().getColor(R.color.gray_subtitlle));
            shopUi.markIcon.setImageResource(R.drawable.shop_activity_already_mark);
            shopUi.markBody.setEnabled(false);
        }
    }
}
