/*
 * Closes the popup, then asks the caller to record again by sending reTalk with no file and a
 * length of 0.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class ReTalkClickListener implements View.OnClickListener {
	final AudioDialogView owner;
	private final RecordFinishListener listener;
	ReTalkClickListener(AudioDialogView audioDialog, RecordFinishListener listener) {
		owner = audioDialog;
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		owner.dismissPopup();
		this.listener.onRecordFinished(RecordAction.reTalk, null, 0);
	}
}
