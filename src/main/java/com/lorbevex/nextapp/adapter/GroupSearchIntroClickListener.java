/*
 * Opens the nearby group search screen when the group section's intro image is tapped, the same
 * screen the section title opens.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.group.NearbyGroupSearchUI;
import com.lorbevex.nextapp.util.AppUtils;

class GroupSearchIntroClickListener implements View.OnClickListener{

	GroupSearchIntroClickListener(NearbyListAdapter nearbyListAdapter) {
		super();
		this.adapter = nearbyListAdapter;
	}
	
	final NearbyListAdapter adapter;
	
	@Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NearbyGroupSearchUI.class);
        adapter.context.startActivity(intent);
        // applyTransition runs after startActivity and needs the adapter's context to be an
        // Activity, because of this cast.
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
