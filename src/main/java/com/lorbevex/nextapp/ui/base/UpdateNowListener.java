package com.lorbevex.nextapp.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * "Update now" of the optional update: opens the download page and closes the dialog host.
 */
class UpdateNowListener implements DialogInterface.OnClickListener {

	final AlertActivity activity;
	private final String url;

	UpdateNowListener(AlertActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!TextUtils.isEmpty(url)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		activity.finish();
	}
}
