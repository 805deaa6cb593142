/*
 * Opens ShopDetailUI for the event's place, passing its shop id, its category as an int and
 * showsendbtn=false, then applies the transition.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.ShopDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

//点击约饭的商家
class ShopClickListener implements View.OnClickListener {
    final EventDetailUI activity;

    ShopClickListener(EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShopDetailUI.class);
        intent.putExtra("shop_id", activity.event.getPlace().getShopId());
        // The category is stored as a string and parsed here. "3" works, but a null, empty or
        // non-numeric value makes parseInt throw NumberFormatException.
        intent.putExtra("category", Integer.parseInt(activity.event.getPlace().getCategory()));
        intent.putExtra("showsendbtn", false);
        activity.startActivity(intent);
        AppUtils.applyTransition(activity, false);
    }
}
