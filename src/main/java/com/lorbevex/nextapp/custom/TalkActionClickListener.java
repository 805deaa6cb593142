/*
 * Closes the popup and reports the second audio button's action. An update returns the path and
 * length given when the dialog opened; otherwise it reports delete with the owner's latest
 * recording path and a length of 0.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

class TalkActionClickListener implements View.OnClickListener {
	final AudioDialogView owner;
	private final boolean isUpdate;
	private final RecordFinishListener listener;
	private final String fileName;
	private final int duration;
	TalkActionClickListener(AudioDialogView audioDialog, boolean isUpdate, RecordFinishListener listener, String fileName, int duration) {
		owner = audioDialog;
		this.isUpdate = isUpdate;
		this.listener = listener;
		this.fileName = fileName;
		this.duration = duration;
	}
	@Override
	public void onClick(View v) {
		owner.dismissPopup();
		if (this.isUpdate) {
			this.listener.onRecordFinished(RecordAction.update, this.fileName, this.duration);
		} else {
			// owner.audioFilePath is null unless startRecording ran on this dialog instance.
			this.listener.onRecordFinished(RecordAction.delete, owner.audioFilePath, 0);
		}
	}
}
