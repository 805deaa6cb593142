/*
 * Once the player has buffered the clip, this hides the spinner, starts playback and loops the
 * icon's frame animation until the clip stops.
 */
package com.lorbevex.nextapp.ui.share;

import android.media.MediaPlayer;

class AudioTalkPreparedListener implements MediaPlayer.OnPreparedListener {

	final AudioTalkView owner;

	AudioTalkPreparedListener(AudioTalkView audioTalkView) {
		owner = audioTalkView;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		owner.hideLoading();
		mediaplayer.start();
		owner.talkAnimation.setOneShot(false);
		owner.talkAnimation.start();
	}
}
