/*
 * Main-thread handler that puts a BitmapDrawable, passed as msg.obj, on the owning dialog's filter
 * icon view as its background.
 */
package com.lorbevex.nextapp.custom;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class BackgroundHandler extends Handler {
	final AudioDialogView owner;
	BackgroundHandler(AudioDialogView listItemDialog) {
		owner = listItemDialog;
	}
	@Override
	public void handleMessage(Message msg) {
		BitmapDrawable bd = (BitmapDrawable) msg.obj;
		owner.filterIconView.setBackgroundDrawable(bd);
	}
}
