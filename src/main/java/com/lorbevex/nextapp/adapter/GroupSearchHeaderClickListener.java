/*
 * Opens the nearby group search screen when the group section's title is tapped. It starts the
 * screen from the adapter's context and then applies the app's screen transition.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.group.NearbyGroupSearchUI;
import com.lorbevex.nextapp.util.AppUtils;

class GroupSearchHeaderClickListener implements View.OnClickListener{

	GroupSearchHeaderClickListener(NearbyListAdapter nearbyListAdapter) {
		super();
		this.adapter = nearbyListAdapter;
	}
	
	final NearbyListAdapter adapter;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NearbyGroupSearchUI.class);
        adapter.context.startActivity(intent);
        // The cast requires the adapter's context to be an Activity; any other Context type fails
        // here with a ClassCastException.
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
