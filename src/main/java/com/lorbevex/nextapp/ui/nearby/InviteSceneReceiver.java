/*
 * Receives the two scene broadcasts for LauncherInviteUI and copies their extras into the owner's
 * fields and views. A shop scene fills the shop card (name, average price, address, thumbnail) and
 * sets sceneType to "0". A custom scene shows its typed name and address, stores its coordinates,
 * hides the shop card and sets sceneType to "1". Both branches relabel the scene button, hide the
 * custom-scene prompt and set sceneSelected.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;

class InviteSceneReceiver extends BroadcastReceiver {

	final LauncherInviteUI owner;

	InviteSceneReceiver(LauncherInviteUI owner) {
		super();
		this.owner = owner;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& TextUtils.equals("sence_broad_cast_action",
						intent.getAction())) {
			// A missing category extra defaults to 1. The string extras become null when absent,
			// and the thumbnail URL is used only for the image, not stored.
			owner.category = intent.getIntExtra("category", 1);
			owner.shopId = intent.getStringExtra("shop_id");
			String thumbUrl = intent.getStringExtra("shop_thumb");
			owner.shopPrice = intent.getStringExtra("shop_price");
			owner.address = intent.getStringExtra("shop_address");
			owner.shopName = intent.getStringExtra("shop_name");
			owner.averageText.setText(owner.getString(
					R.string.dating_scene_average, owner.shopPrice));
			// The broadcast must carry shop_price because equals is called on it. A price of "0"
			// hides the average line but keeps its space.
			if (owner.shopPrice.equals("0")) {
				owner.averageText.setVisibility(View.INVISIBLE);
			} else {
				owner.averageText.setVisibility(View.VISIBLE);
			}
			owner.shopNameView.setText(owner.shopName);
			owner.addressText.setText(owner.address);
			NextApplication.displayShop(owner.scenesImage, thumbUrl);
			owner.addressText.setVisibility(View.VISIBLE);
			owner.sceneItem.setVisibility(View.VISIBLE);
			owner.choiceSence.setText(owner.getResources().getString(
					R.string.change_sence));
			owner.customSence.setVisibility(View.GONE);
			owner.sceneType = "0";
			owner.sceneSelected = true;
			owner.customSceneText.setVisibility(View.GONE);
		} else if (intent != null
				&& TextUtils.equals("custom_sence_broad_cast_action",
						intent.getAction())) {
			// Shop fields from an earlier shop broadcast, such as shopId and shopPrice, keep their
			// values here; only the shop card is hidden.
			owner.sceneType = "1";
			owner.address = intent.getStringExtra("address");
			owner.sceneName = intent.getStringExtra("scenename");
			if (!TextUtils.isEmpty(owner.sceneName)) {
				owner.customSceneText.setText(owner.sceneName);
				owner.customSceneText.setVisibility(View.VISIBLE);
			} else {
				owner.customSceneText.setVisibility(View.GONE);
			}
			// Without lat or lon extras the custom point is stored as 0.0.
			owner.sceneLat = intent.getDoubleExtra("lat", 0.0);
			owner.sceneLon = intent.getDoubleExtra("lon", 0.0);
			owner.addressText.setText(owner.address);
			owner.addressText.setVisibility(View.VISIBLE);
			owner.choiceSence.setText(owner.getResources().getString(
					R.string.change_sence));
			owner.customSence.setVisibility(View.GONE);
			owner.sceneItem.setVisibility(View.GONE);
			owner.sceneSelected = true;
		}
	}
}
