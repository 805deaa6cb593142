package com.lorbevex.nextapp.ui.base;

import android.content.DialogInterface;

/**
 * The only button of the forced update: opens the download page like "update now", and closes every
 * screen, since this version may not be used any more.
 */
class ForceUpdateListener extends UpdateNowListener {

	ForceUpdateListener(AlertActivity activity, String url) {
		super(activity, url);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		BaseFragmentActivity.finishAllActivities();
	}
}
