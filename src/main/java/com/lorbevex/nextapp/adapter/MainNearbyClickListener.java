package com.lorbevex.nextapp.adapter;

import android.view.View;

/**
 * Attached only to prompt rows whose total is -1.
 */
class MainNearbyClickListener implements View.OnClickListener{

	final MainNearbyAdapter adapter;
	MainNearbyClickListener(MainNearbyAdapter mainnearbyadapter){
		super();
		this.adapter = mainnearbyadapter;
	}
	@Override
	public void onClick(View v) {
	}
	
}
