package com.lorbevex.nextapp.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The only button of the forced update: opens the download page and closes every screen, since
 * this version may not be used any more.
 */
class ForceUpdateListener implements DialogInterface.OnClickListener {

	final AlertActivity activity;
	private final String url;

	ForceUpdateListener(AlertActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!TextUtils.isEmpty(url)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		BaseFragmentActivity.finishAllActivities();
		activity.finish();
	}
}
