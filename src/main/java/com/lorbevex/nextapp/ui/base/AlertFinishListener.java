/*
 * Dismisses the dialog and finishes its AlertActivity host; the update-later button uses it.
 */
package com.lorbevex.nextapp.ui.base;

import android.content.DialogInterface;

class AlertFinishListener implements DialogInterface.OnClickListener {

	final AlertActivity activity;

	AlertFinishListener(AlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
