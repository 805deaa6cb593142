/*
 * Receives the broadcast sent after a recorded clip has been uploaded, and updates the owner view
 * from the result bundle nested under the action-named key.
 */
package com.lorbevex.nextapp.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorbevex.nextapp.util.ToastHelper;

class AudioTalkReceiver extends BroadcastReceiver {

	final AudioTalkView owner;

	AudioTalkReceiver(AudioTalkView audioTalkView) {
		owner = audioTalkView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.hideLoading();
		Bundle bundle = intent.getExtras();
		Bundle newBundle = bundle
				.getBundle("com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk");
		// The message toast shows on every outcome, but only errorcode 0 stores the returned url
		// and redraws the view. The duration used there is the one onRecordFinished stored before
		// the upload started.
		int errorCode = newBundle.getInt("errorcode");
		String profileProgress = newBundle.getString("profileprogress");
		ToastHelper.show(owner.context, newBundle.getString("msg"));
		if (errorCode == 0) {
			owner.audioUrl = newBundle.getString("audiourl");
			owner.show(owner.audioUrl, owner.duration);
			if (owner.listener != null)
				owner.listener.onValue(profileProgress);
		}

	}
}
