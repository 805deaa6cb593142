/*
 * Handles the reply to joining a shop activity. Success shows the server msg, flips the shop's
 * available flag and disables addInBody. When the flag becomes true, the join is shown on screen
 * right away without reloading the detail.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class ShopActivityAddCallback implements ResponseCallback {

    final ShopActivityUI shopUi;

    ShopActivityAddCallback(ShopActivityUI shopUi) {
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
        shopUi.shop.setAvailable(!shopUi.shop.isAvailable());
        shopUi.addInBody.setEnabled(false);
        if (shopUi.shop.isAvailable()) {
            // Requires applyNum and applyAdapter. The current user is put first in dataList, and
            // the total becomes applyNum + 1, so "7" shows 8. Integer.valueOf throws for a
            // non-numeric applyNum.
            if (shopUi.shop.getApplyNum() != null
                    && shopUi.applyAdapter != null
                    && NextApplication.currentUser != null && shopUi.shop != null) {
                if (shopUi.dataList == null) {
                    shopUi.dataList = new ArrayList<UserInfo>();
                }
                shopUi.dataList.add(0, NextApplication.currentUser);
                int cal = Integer.valueOf(shopUi.shop.getApplyNum()) + 1;
                shopUi.applyAdapter.setItemsAndTotal(shopUi.dataList, shopUi.dataList == null ? 0 : cal);
            }
            shopUi.addInText.setText(shopUi.getString(R.string.event_detail_added));
            shopUi.addInIcon.setImageResource(R.drawable.shop_activity_report_already);
            shopUi.addInBody.setEnabled(false);
        }
    }
}
