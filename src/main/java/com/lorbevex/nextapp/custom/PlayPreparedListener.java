/*
 * Starts the looping talk animation and then playback once prepareAsync has finished, so neither
 * begins before the clip is ready.
 */
package com.lorbevex.nextapp.custom;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayClickListener owner;
	private final AnimationDrawable animationDrawable;
	PlayPreparedListener(PlayClickListener playClickListener, AnimationDrawable animationDrawable) {
		owner = playClickListener;
		this.animationDrawable = animationDrawable;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		animationDrawable.start();
		// Looping stays on until a stop click or completion stops the animation.
		animationDrawable.setOneShot(false);
		mp.start();
	}
}
