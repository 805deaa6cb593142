/*
 * Opens NearbyInviteUI with isShowShopActivity true when the shop event intro image is tapped.
 * This matches what the section title opens.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.util.AppUtils;

class ShopActivityIntroClickListener implements View.OnClickListener{

	ShopActivityIntroClickListener(NearbyListAdapter nearbyListAdapter) {
		super();
		this.adapter = nearbyListAdapter;
	}
	
	final NearbyListAdapter adapter;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NearbyInviteUI.class);
        intent.putExtra("isShowShopActivity", true);
        adapter.context.startActivity(intent);
        // The transition call casts the context, so the adapter must hold an Activity.
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
