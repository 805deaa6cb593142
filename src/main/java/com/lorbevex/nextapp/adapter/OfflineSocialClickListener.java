/*
 * Handles taps on the passed-people title and intro image. The Android version decides between a
 * one-button notice dialog and a jump to the offline social screen.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SubmitDialogBuilder;
import com.lorbevex.nextapp.ui.offline.OffLineSocialUI;
import com.lorbevex.nextapp.util.AppUtils;

/**
Opens the offline screen with the passed people list; before Jelly Bean only shows a notice.
 */
class OfflineSocialClickListener implements View.OnClickListener {

	OfflineSocialClickListener(NearbyListAdapter nearbyListAdapter) {
		super();
		this.adapter = nearbyListAdapter;
	}
	
	final NearbyListAdapter adapter;

	@Override
	public void onClick(View v) {
		// Below API 16 no screen is started; the OK button only closes the notice.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			new SubmitDialogBuilder(adapter.context)
					.setMessage(adapter.context.getString(R.string.enter_offline_notify))
					.setPositiveButton(R.string.ok, new DismissDialogListener(this))
					.show();
		} else {
			Intent intent = new Intent(adapter.context, OffLineSocialUI.class);
			// isShowPass=true is passed as an Intent extra to the started screen.
			intent.putExtra("isShowPass", true);
			adapter.context.startActivity(intent);
			AppUtils.applyTransition((Activity)adapter.context, false);
		}
	}
	

	
}
