/*
 * Receives a chosen scene in a broadcast and applies it to the group edit screen. It rebuilds a
 * ShopDetail from the intent extras and fills the price, name, address and icon views. It also
 * marks the group's scene type as "0" and stores the shop on the group info.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ShopDetail;

/**
 * 选择场景的广播接收者
 */


class GroupEditSceneReceiver extends BroadcastReceiver {

    final GroupEditActivityUI ui;

    GroupEditSceneReceiver(GroupEditActivityUI ui) {
        this.ui = ui;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent != null && TextUtils.equals(
                "sence_broad_cast_action", intent.getAction())) {
            ShopDetail shopInfo = new ShopDetail();
            // A missing category defaults to 1 and is stored as the string "1".
            shopInfo.setCategory(String.valueOf(intent.getIntExtra("category", 1)));
            shopInfo.setShopId(intent.getStringExtra("shop_id"));
            shopInfo.setThumb(intent.getStringExtra("shop_thumb"));
            shopInfo.setPrice(intent.getStringExtra("shop_price"));
            shopInfo.setAddress(intent.getStringExtra("shop_address"));
            shopInfo.setName(intent.getStringExtra("shop_name"));
            ui.shopPriceView.setText(ui.getString(R.string.dating_scene_average, shopInfo.getPrice()));
            // A price of "0" hides the price view; INVISIBLE keeps its space in the layout, unlike
            // GONE.
            if (shopInfo.getPrice().equals("0")) {
                ui.shopPriceView.setVisibility(View.INVISIBLE);
            } else {
                ui.shopPriceView.setVisibility(View.VISIBLE);
            }
            ui.shopInfoView.setText(shopInfo.getName());
            ui.addressView.setText(shopInfo.getAddress());
            NextApplication.displayShop(ui.shopIcon, shopInfo.getThumb());
            ui.datingSceneItem.setVisibility(View.VISIBLE);
            ui.shopBgLayout.setVisibility(View.VISIBLE);
            // A shop scene replaces a custom address, so the custom address view is hidden.
            ui.groupInfo.setSceneType("0");
            ui.customShopAddressView.setVisibility(View.GONE);
            ui.groupInfo.setShop(shopInfo);
        }
    }
}
