/*
 * Runs when a clip ends: it resets the player to idle so the next click can set a data source
 * again, stops the animation and shows the idle icon.
 */
package com.lorbevex.nextapp.custom;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayClickListener owner;
	private final AnimationDrawable animationDrawable;
	private final ImageView playIcon;
	PlayCompletionListener(PlayClickListener playClickListener, AnimationDrawable animationDrawable, ImageView playIcon) {
		owner = playClickListener;
		this.animationDrawable = animationDrawable;
		this.playIcon = playIcon;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.reset();
		animationDrawable.stop();
		
		//清除动画
		playIcon.clearAnimation();
		playIcon.setImageResource(R.drawable.anim_audil_talk_dialog_icon_3);
	}
}
