/*
 * Opens the detail screen for one shop event, identified by the id of the ShopBrief captured when
 * its row was bound.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ShopBrief;

class ShopEventItemClickListener implements View.OnClickListener{
	private final ShopBrief shopEvent;

	ShopEventItemClickListener(NearbyListAdapter nearbyListAdapter, ShopBrief shopBrief) {
		super();
		this.adapter = nearbyListAdapter;
		this.shopEvent = shopBrief;
	}
	
	final NearbyListAdapter adapter;

    @Override
    public void onClick(View v) {
        AppUtils.openShopActivityDetail(adapter.context, shopEvent.getId());
        // The transition is applied after the detail screen is opened and needs an Activity
        // context.
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
