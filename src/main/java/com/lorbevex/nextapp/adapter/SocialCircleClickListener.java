/*
 * Opens SocialCircleUI from the adapter's context when the social circle section title is tapped,
 * followed by the app's screen transition.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;
import com.lorbevex.nextapp.util.AppUtils;

class SocialCircleClickListener implements View.OnClickListener{

	SocialCircleClickListener(NearbyListAdapter nearbyListAdapter) {
		super();
		this.adapter = nearbyListAdapter;
	}
	
	final NearbyListAdapter adapter;

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context,
                SocialCircleUI.class));
        // Requires the adapter's context to be an Activity because of this cast.
        AppUtils.applyTransition((Activity)adapter.context, false);
    }

}
