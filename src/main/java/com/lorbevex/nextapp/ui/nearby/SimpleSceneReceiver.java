/*
 * Receives the shop-scene and custom-scene broadcasts for LauncherInviteSimpleUI and writes their
 * extras into the owner's fields and views. The scene type is kept in the shared DatingUtils
 * instance rather than on the owner: "0" for a shop, "1" for a custom place. Both branches relabel
 * the scene button and set hasScene. A shop shows the shop card and hides the custom name; a
 * custom place hides the shop card and shows its name only when one is given.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.share.DatingUtils;

class SimpleSceneReceiver extends BroadcastReceiver {

    final LauncherInviteSimpleUI owner;

    SimpleSceneReceiver(LauncherInviteSimpleUI owner) {
        super();
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null && TextUtils.equals("sence_broad_cast_action", intent.getAction())) {
            // A missing category extra defaults to 1. The other string extras become null when
            // absent.
            owner.category = intent.getIntExtra("category", 1);
            owner.shopId = intent.getStringExtra("shop_id");
            String thumbUrl = intent.getStringExtra("shop_thumb");
            owner.shopPrice = intent.getStringExtra("shop_price");
            owner.address = intent.getStringExtra("shop_address");
            owner.shopName = intent.getStringExtra("shop_name");
            owner.averageView.setText(owner.getString(R.string.dating_scene_average, owner.shopPrice));
            // The broadcast must carry "shop_price", since equals is called on it. A price of "0"
            // hides the average line but keeps its space.
            if (owner.shopPrice.equals("0")) {
                owner.averageView.setVisibility(View.INVISIBLE);
            } else {
                owner.averageView.setVisibility(View.VISIBLE);
            }
            owner.shopNameView.setText(owner.shopName);
            owner.addressView.setText(owner.address);
            // The thumbnail URL is used only for this image and is not stored on the owner.
            NextApplication.displayShop(owner.sceneImageView, thumbUrl);
            owner.addressView.setVisibility(View.VISIBLE);
            owner.sceneItemView.setVisibility(View.VISIBLE);
            owner.choiceSceneView.setText(owner.getResources().getString(R.string.change_sence));
            // The custom-scene prompt goes away once any scene is chosen.
            owner.customSceneView.setVisibility(View.GONE);
            owner.hasScene = true;
            // The scene type is written to DatingUtils, so other screens reading it see this
            // choice.
            DatingUtils.getInstance().setSceneType("0");
            owner.sceneNameView.setVisibility(View.GONE);
        } else if (intent != null && TextUtils.equals("custom_sence_broad_cast_action", intent.getAction())) {
            // Shop fields from an earlier shop broadcast, such as shopId and shopPrice, keep their
            // values; only the shop card is hidden below.
            DatingUtils.getInstance().setSceneType("1");
            owner.sceneName = intent.getStringExtra("scenename");
            owner.address = intent.getStringExtra("address");
            // Without lat or lon extras the picked point becomes 0.0.
            owner.pickedLat = intent.getDoubleExtra("lat", 0.0D);
            owner.pickedLon = intent.getDoubleExtra("lon", 0.0D);
            owner.addressView.setText(owner.address);
            owner.addressView.setVisibility(View.VISIBLE);
            // An empty or missing scene name hides the name line rather than showing a blank one.
            if (!TextUtils.isEmpty(owner.sceneName)) {
                owner.sceneNameView.setText(owner.sceneName);
                owner.sceneNameView.setVisibility(View.VISIBLE);
            } else {
                owner.sceneNameView.setVisibility(View.GONE);
            }
            owner.choiceSceneView.setText(owner.getResources().getString(R.string.change_sence));
            owner.customSceneView.setVisibility(View.GONE);
            owner.sceneItemView.setVisibility(View.GONE);
            owner.hasScene = true;
        }
    }
}
