package com.lorbevex.nextapp.ui.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.share.DatingUtils;

/**
 * Fills the scene section from one of two broadcasts: a shop picked from the list, or a custom
 * place.
 */
class SimpleSceneReceiver extends BroadcastReceiver {

    final LauncherInviteSimpleUI owner;

    SimpleSceneReceiver(LauncherInviteSimpleUI owner) {
        super();
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null && TextUtils.equals("sence_broad_cast_action", intent.getAction())) {
            // A missing category defaults to 1.
            owner.category = intent.getIntExtra("category", 1);
            owner.shopId = intent.getStringExtra("shop_id");
            String thumbUrl = intent.getStringExtra("shop_thumb");
            owner.shopPrice = intent.getStringExtra("shop_price");
            owner.address = intent.getStringExtra("shop_address");
            owner.shopName = intent.getStringExtra("shop_name");
            owner.averageView.setText(owner.getString(R.string.dating_scene_average, owner.shopPrice));
            // The broadcast must carry "shop_price", since equals is called on it. A price of "0"
            // hides the average line but keeps its space (4 is INVISIBLE, 0 is VISIBLE).
            if (owner.shopPrice.equals("0")) {
                owner.averageView.setVisibility(4);
            } else {
                owner.averageView.setVisibility(0);
            }
            owner.shopNameView.setText(owner.shopName);
            owner.addressView.setText(owner.address);
            NextApplication.displayShop(owner.sceneImageView, thumbUrl);
            owner.addressView.setVisibility(0);
            owner.sceneItemView.setVisibility(0);
            owner.choiceSceneView.setText(owner.getResources().getString(R.string.change_sence));
            // 8 is GONE: the custom-scene prompt goes away once any scene is chosen.
            owner.customSceneView.setVisibility(8);
            owner.hasScene = true;
            // Scene type "0" marks a shop scene; the custom branch sets "1".
            DatingUtils.getInstance().setSceneType("0");
            owner.sceneNameView.setVisibility(8);
        } else if (intent != null && TextUtils.equals("custom_sence_broad_cast_action", intent.getAction())) {
            DatingUtils.getInstance().setSceneType("1");
            owner.sceneName = intent.getStringExtra("scenename");
            owner.address = intent.getStringExtra("address");
            // Missing coordinates become 0.0.
            owner.pickedLat = intent.getDoubleExtra("lat", 0.0D);
            owner.pickedLon = intent.getDoubleExtra("lon", 0.0D);
            owner.addressView.setText(owner.address);
            owner.addressView.setVisibility(0);
            if (!TextUtils.isEmpty(owner.sceneName)) {
                owner.sceneNameView.setText(owner.sceneName);
                owner.sceneNameView.setVisibility(0);
            } else {
                owner.sceneNameView.setVisibility(8);
            }
            owner.choiceSceneView.setText(owner.getResources().getString(R.string.change_sence));
            owner.customSceneView.setVisibility(8);
            // A custom place has no shop row. Only the address and, if non-empty, the scene name
            // are shown.
            owner.sceneItemView.setVisibility(8);
            // Set in both branches to mark that a scene has been chosen.
            owner.hasScene = true;
        }
    }
}
