/*
 * Click listener that holds a MainNearbyAdapter; its onClick has no body, so clicks on the rows it
 * is set on do nothing.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class MainNearbyClickListener implements View.OnClickListener{

	final MainNearbyAdapter adapter;
	MainNearbyClickListener(MainNearbyAdapter adapter){
		super();
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
	}
	
}
