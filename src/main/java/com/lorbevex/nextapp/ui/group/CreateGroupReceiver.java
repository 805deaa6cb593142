/*
 * Fills the scene section of the create-group screen from broadcasts sent when a scene is chosen.
 * A shop pick stores the shop's id, price, address and name, shows its picture and price, and sets
 * sceneType to "0". A custom pick stores an address, a scene name and coordinates, hides the shop
 * layout and sets sceneType to "1". Both paths set sceneSelected, show the address and relabel the
 * choice text to the change-scene string.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;

class CreateGroupReceiver extends BroadcastReceiver {
	final CreateGroupActivityUI createUi;
	CreateGroupReceiver(CreateGroupActivityUI in) {
		createUi = in;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && TextUtils.equals("sence_broad_cast_action", intent.getAction())) {
			// category falls back to 1 when the broadcast carries no such extra.
			createUi.category = intent.getIntExtra("category", 1);
			createUi.shopId = intent.getStringExtra("shop_id");
			String shopThumb = intent.getStringExtra("shop_thumb");
			createUi.shopPrice = intent.getStringExtra("shop_price");
			createUi.address = intent.getStringExtra("shop_address");
			createUi.shopName = intent.getStringExtra("shop_name");
			createUi.sceneAverageText.setText(createUi.getString(R.string.dating_scene_average, createUi.shopPrice));
			// Only a price of exactly "0" hides the average line, and INVISIBLE keeps its layout
			// space so nearby views do not shift.
			if (createUi.shopPrice.equals("0")) {
				createUi.sceneAverageText.setVisibility(View.INVISIBLE);
			} else {
				createUi.sceneAverageText.setVisibility(View.VISIBLE);
			}
			createUi.shopNameText.setText(createUi.shopName);
			createUi.addressText.setText(createUi.address);
			NextApplication.displayShop(createUi.sceneImage, shopThumb);

			createUi.addressText.setVisibility(View.VISIBLE);
			createUi.sceneItemLayout.setVisibility(View.VISIBLE);
			createUi.sceneChoiceText.setText(createUi.getResources().getString(R.string.change_sence));
			createUi.customSceneText.setVisibility(View.GONE);
			// sceneType "0" marks a shop scene and is read elsewhere together with the shop fields
			// set above.
			createUi.sceneType = "0";
			createUi.sceneSelected = true;
			createUi.customAddressText.setVisibility(View.GONE);
		} else if (intent != null && TextUtils.equals("custom_sence_broad_cast_action", intent.getAction())) {
			createUi.sceneType = "1";
			createUi.address = intent.getStringExtra("address");
			createUi.sceneName = intent.getStringExtra("scenename");
			// The custom name line shows only when a non-empty scene name arrives.
			if (!TextUtils.isEmpty(createUi.sceneName)) {
				createUi.customAddressText.setText(createUi.sceneName);
				createUi.customAddressText.setVisibility(View.VISIBLE);
			} else {
				createUi.customAddressText.setVisibility(View.GONE);
			}
			// Latitude and longitude default to 0 when the extras are absent.
			createUi.sceneLat = intent.getDoubleExtra("lat", 0);
			createUi.sceneLon = intent.getDoubleExtra("lon", 0);
			createUi.addressText.setText(createUi.address);

			createUi.addressText.setVisibility(View.VISIBLE);
			createUi.sceneChoiceText.setText(createUi.getResources().getString(R.string.change_sence));
			createUi.customSceneText.setVisibility(View.GONE);
			createUi.sceneItemLayout.setVisibility(View.GONE);
			createUi.sceneSelected = true;
		}
	}
}
