/*
 * Opens the CreateDynamicUI screen from the stored context and applies the app's transition
 * through AppUtils.applyTransition with false. The context must be an Activity, because it is cast
 * to one for the transition.
 */
package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.CreateDynamicUI;
import com.lorbevex.nextapp.util.AppUtils;

class CreateDynamicClickListener implements View.OnClickListener {
	final PullToZoomListView listView;
	private final Context context;

	CreateDynamicClickListener(PullToZoomListView listView, Context context) {
		this.listView = listView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, CreateDynamicUI.class);
		context.startActivity(intent);
		AppUtils.applyTransition((Activity) context, false);
	}

}
