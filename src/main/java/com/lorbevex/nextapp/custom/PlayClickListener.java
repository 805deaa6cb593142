/*
 * Toggles playback of a recorded clip in the audio dialog. A click while playing stops the player
 * and shows the idle icon; otherwise it resets the player, loads the path and prepares it in the
 * background. PlayPreparedListener then starts the sound and animation, and PlayCompletionListener
 * resets both when the clip ends. The player is shared with ReleasePlayerOnDismiss, which releases
 * it when the popup closes.
 */
package com.lorbevex.nextapp.custom;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;

import java.io.IOException;

// 点击播放音频
class PlayClickListener implements View.OnClickListener {
	final AudioDialogView owner;
	private final ImageView playIcon;
	private final MediaPlayer player;
	private final String path;
	PlayClickListener(AudioDialogView audioDialog, ImageView playIcon, MediaPlayer player, String path) {
		owner = audioDialog;
		this.playIcon = playIcon;
		this.player = player;
		this.path = path;
	}
	@Override
	public void onClick(View v) {
		try {
			// The animation resource is set on every click so getDrawable returns the animation to
			// start or stop.
			playIcon.setImageResource(R.drawable.anim_user_audio_talk_dialog);
			AnimationDrawable animationDrawable = (AnimationDrawable) playIcon.getDrawable();
			if (player.isPlaying()) {
				player.stop();
				animationDrawable.stop();

				playIcon.clearAnimation();
				playIcon.setImageResource(R.drawable.anim_audil_talk_dialog_icon_3);
			} else {
				// Returns the player to idle, which setDataSource needs after an earlier play or
				// stop.
				player.reset();
				// 设置需要播放的音频
				player.setDataSource(path);
				// 播放器准备播放
				player.prepareAsync();
				// 设置一个监听器,当准备完毕的时候开始播放
				player.setOnPreparedListener(new PlayPreparedListener(this, animationDrawable));
				// 设置播放结束监听
				player.setOnCompletionListener(new PlayCompletionListener(this, animationDrawable, playIcon));
			}

		} catch (IllegalArgumentException e) {
			// Errors are logged, and the icon returns to the idle image.
			e.printStackTrace();
			playIcon.setImageResource(R.drawable.anim_audil_talk_dialog_icon_3);
		} catch (SecurityException e) {
			e.printStackTrace();
			playIcon.setImageResource(R.drawable.anim_audil_talk_dialog_icon_3);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			playIcon.setImageResource(R.drawable.anim_audil_talk_dialog_icon_3);
		} catch (IOException e) {
			e.printStackTrace();
			playIcon.setImageResource(R.drawable.anim_audil_talk_dialog_icon_3);
		}
	}
}
