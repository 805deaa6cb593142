/*
 * Receives scene choices broadcast by the scene-picking screens and forwards them to
 * EventDetailUI.submitActivityChange. A shop pick is sent as change type 1 and a custom place as
 * type 2. Any other action, or a null intent, is ignored.
 */
package com.lorbevex.nextapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class SceneBroadcastReceiver extends BroadcastReceiver {
	final EventDetailUI eventDetailUi;

	SceneBroadcastReceiver(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && TextUtils.equals("sence_broad_cast_action", intent.getAction())) {
			// Without a "category" extra the category is 1. A missing "lat" or "lon" extra becomes
			// 0.
			int category = intent.getIntExtra("category", 1);
			String shopId = intent.getStringExtra("shop_id");
			String shopThumb = intent.getStringExtra("shop_thumb");
			String shopPrice = intent.getStringExtra("shop_price");
			String shopAddress = intent.getStringExtra("shop_address");
			String shopName = intent.getStringExtra("shop_name");
			double shopLat = intent.getDoubleExtra("lat", 0);
			double shopLon = intent.getDoubleExtra("lon", 0);
			// The shop's address, id, name, price and thumbnail are passed in that order, with the
			// last argument 0.
			eventDetailUi.submitActivityChange(1, category, shopAddress, shopId, shopName, shopPrice, shopThumb, shopLat, shopLon, 0);
		} else if (intent != null && TextUtils.equals("custom_sence_broad_cast_action", intent.getAction())) {
			double lat = intent.getDoubleExtra("lat", 0);
			double lon = intent.getDoubleExtra("lon", 0);
			String address = intent.getStringExtra("address");
			String scenename = intent.getStringExtra("scenename");
			// A custom scene has no category, shop id, price or thumbnail. Only its address, name
			// and coordinates are sent.
			eventDetailUi.submitActivityChange(2, 0, address, null, scenename, null, null, lat, lon, 0);
		}
	}
}
