/*
 * When the audio dialog closes, releases its MediaPlayer and clears the shared static popup
 * reference, so a later dismissPopup finds nothing to dismiss.
 */
package com.lorbevex.nextapp.custom;

import android.media.MediaPlayer;
import android.widget.PopupWindow;

class ReleasePlayerOnDismiss implements PopupWindow.OnDismissListener {
	final AudioDialogView owner;
	private final MediaPlayer player;
	ReleasePlayerOnDismiss(AudioDialogView audioDialog, MediaPlayer player) {
		owner = audioDialog;
		this.player = player;
	}
	@Override
	public void onDismiss() {
		if (player != null) {
			player.release();
		}
		if (AudioDialogView.popupWindow != null) {
			AudioDialogView.popupWindow = null;
		}
	}
}
