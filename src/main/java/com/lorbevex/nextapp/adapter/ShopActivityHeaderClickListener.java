/*
 * Opens NearbyInviteUI with isShowShopActivity set to true when the shop event section's title is
 * tapped, then applies the app's screen transition.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.util.AppUtils;

class ShopActivityHeaderClickListener implements View.OnClickListener{

	ShopActivityHeaderClickListener(NearbyListAdapter nearbyListAdapter) {
		super();
		this.adapter = nearbyListAdapter;
	}
	
	final NearbyListAdapter adapter;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NearbyInviteUI.class);
        intent.putExtra("isShowShopActivity", true);
        adapter.context.startActivity(intent);
        // The cast requires the adapter's context to be an Activity.
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
