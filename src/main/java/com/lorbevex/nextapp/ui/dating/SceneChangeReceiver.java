/*
 * Updates HelpDatingLauncherUI's scene fields and views when a scene picker broadcasts its choice,
 * writing the launcher's package-visible fields directly. The preset-shop action stores the
 * category, shop id, price, address and name, shows the shop row and records scene type "0" in
 * DatingUtils. The custom-scene action stores the address and coordinates, hides the shop row and
 * records scene type "1". Both set hasScene, replace the choose prompt with change_sence and hide
 * customSenceText, so the launcher's views must exist before a broadcast arrives.
 */
package com.lorbevex.nextapp.ui.dating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.share.DatingUtils;

class SceneChangeReceiver extends BroadcastReceiver {
    final HelpDatingLauncherUI launcher;

    SceneChangeReceiver(HelpDatingLauncherUI launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A preset shop scene was picked
        if (intent != null && TextUtils.equals("sence_broad_cast_action", intent.getAction())) {
            // category is 1 when absent.
            launcher.category = intent.getIntExtra("category", 1);
            launcher.shopId = intent.getStringExtra("shop_id");
            // The thumbnail URL is only displayed, not kept on the launcher.
            String thumbUrl = intent.getStringExtra("shop_thumb");
            launcher.shopPrice = intent.getStringExtra("shop_price");
            launcher.address = intent.getStringExtra("shop_address");
            launcher.shopName = intent.getStringExtra("shop_name");

            launcher.sceneAverageText.setText(launcher.getString(R.string.dating_scene_average, launcher.shopPrice));
            // The average text is set first and then hidden for a price of exactly "0"; for
            // example "0" gives INVISIBLE and "50" gives VISIBLE.
            if (launcher.shopPrice.equals("0")) {
                launcher.sceneAverageText.setVisibility(View.INVISIBLE);
            } else {
                launcher.sceneAverageText.setVisibility(View.VISIBLE);
            }
            launcher.shopNameText.setText(launcher.shopName);
            NextApplication.displayShop(launcher.sceneImage, thumbUrl);

            // An empty or missing address collapses the address line with GONE instead of showing
            // blank text.
            if (!TextUtils.isEmpty(launcher.address)) {
                launcher.activityAddressText.setText(launcher.address);
                launcher.activityAddressText.setVisibility(View.VISIBLE);
            } else {
                launcher.activityAddressText.setVisibility(View.GONE);
            }
            launcher.sceneItem.setVisibility(View.VISIBLE);
            launcher.choiceSenceText.setText(launcher.getResources().getString(R.string.change_sence));
            launcher.customSenceText.setVisibility(View.GONE);
            launcher.hasScene = true;

            // A preset scene is described by the shop name, so the custom scene-name line is
            // hidden.
            launcher.sceneNameText.setVisibility(View.GONE);

            // Scene type is kept in the DatingUtils singleton as a string, "0" for a preset shop.
            DatingUtils.getInstance().setSceneType("0");
        } else if (intent != null && TextUtils.equals("custom_sence_broad_cast_action", intent.getAction())) {
            // A custom scene with its own location was picked
            DatingUtils.getInstance().setSceneType("1");
            launcher.address = intent.getStringExtra("address");
            // Coordinates default to 0 when the picker sends none.
            launcher.sceneLat = intent.getDoubleExtra("lat", 0);
            launcher.sceneLon = intent.getDoubleExtra("lon", 0);
            if (!TextUtils.isEmpty(launcher.address)) {
                launcher.activityAddressText.setText(launcher.address);
                launcher.activityAddressText.setVisibility(View.VISIBLE);
            } else {
                launcher.activityAddressText.setVisibility(View.GONE);
            }
            launcher.choiceSenceText.setText(launcher.getResources().getString(R.string.change_sence));
            launcher.customSenceText.setVisibility(View.GONE);
            // Hides any shop row left over from an earlier preset choice, since a custom scene has
            // no shop.
            launcher.sceneItem.setVisibility(View.GONE);
            launcher.hasScene = true;
            // sceneName can be null when the extra is missing; the view below is then hidden.
            launcher.sceneName = intent.getStringExtra("scenename");
            // An empty scenename hides sceneNameText.
            if (!TextUtils.isEmpty(intent.getStringExtra("scenename"))) {
                launcher.sceneNameText.setVisibility(View.VISIBLE);
                launcher.sceneNameText.setText(intent.getStringExtra("scenename"));
            } else {
                launcher.sceneNameText.setVisibility(View.GONE);
            }
        }
    }
}
