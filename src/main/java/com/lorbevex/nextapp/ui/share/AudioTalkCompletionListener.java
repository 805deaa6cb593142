/*
 * When the clip finishes playing, this clears the spinner, resets the owner's player to idle for
 * the next tap and restores the static icon.
 */
package com.lorbevex.nextapp.ui.share;

import android.media.MediaPlayer;

class AudioTalkCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioTalkView owner;

	AudioTalkCompletionListener(AudioTalkView audioTalkView) {
		owner = audioTalkView;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		owner.hideLoading();
		owner.player.reset();
		owner.resetIcon();
	}
}
