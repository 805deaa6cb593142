/*
 * Shows a user's voice clip inside a container, with an icon and a seconds label. In read-only
 * mode a tap plays or stops the clip through one reused MediaPlayer, and its prepared and
 * completion listeners drive the spinner and icon animation. In editable mode a tap opens the
 * record dialog, whose result comes back through onRecordFinished. An update starts the upload
 * service, whose reply broadcast reaches the receiver registered here, while a delete calls the
 * server directly. The helper classes read and write the package-private fields, and unregister
 * must run when the view is finished.
 */
package com.lorbevex.nextapp.ui.share;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.callback.StringCallback;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.RecordAction;
import com.lorbevex.nextapp.custom.RecordFinishListener;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ToastHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 语音功能
 */
public class AudioTalkView implements View.OnClickListener, RecordFinishListener {

	private LinearLayout container;
	private TextView secondsText;
	private ImageButton icon;

	Context context;
	StringCallback listener;
	/**
	 * duration holds whole seconds as text; the label prints it with a trailing apostrophe, so 12
	 * shows as 12'.
	 */
	String audioUrl, duration;
	MediaPlayer player;
	AnimationDrawable talkAnimation;
	private Animation loadingAnimation;
	private boolean editable;

	private AudioTalkReceiver receiver;

	public AudioTalkView(Context context, LinearLayout container,
			boolean editable) {
		listener = null;
		this.editable = false;
		this.context = context;
		this.editable = editable;
		this.container = container;
		icon = ((ImageButton) this.container
				.findViewById(R.id.user_audio_talk_icon));
		secondsText = ((TextView) this.container
				.findViewById(R.id.user_audio_talk_second));
		bindClicks();
		// A single player serves every playback; reset returns it to idle before each new source
		// is set.
		player = new MediaPlayer();
		receiver = new AudioTalkReceiver(this);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter
				.addAction("com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk");
		// Not exported, so broadcasts from other apps do not reach it; unregister must undo this
		// registration.
		context.registerReceiver(receiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
	}

	private void playAudio(String url) {
		try {
			// A tap during playback acts as stop; otherwise the clip is loaded anew from the url.
			if (player.isPlaying()) {
				stopPlaying();
			} else {
				player.reset();
				player.setDataSource(url);
				// prepareAsync returns at once, and AudioTalkPreparedListener starts playback when
				// buffering ends.
				player.prepareAsync();
				ToastHelper.show(context,
						context.getString(R.string.user_audio_buffering));
				icon.setImageResource(R.drawable.anim_user_audio_talk);
				// The animated drawable is kept so the prepared listener can start it and
				// resetIcon can stop it.
				talkAnimation = (AnimationDrawable) icon.getDrawable();
				showLoading();
				player.setOnCompletionListener(new AudioTalkCompletionListener(
						this));
				player.setOnPreparedListener(new AudioTalkPreparedListener(this));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void bindClicks() {
		icon.setOnClickListener(this);
		container.setOnClickListener(this);
	}

	/**
	 * Stops and drops the frame animation if one is held, then puts back the static icon.
	 */
	final void resetIcon() {
		if (talkAnimation != null) {
			talkAnimation.stop();
			talkAnimation = null;
		}
		if (icon != null) {
			icon.setImageResource(R.drawable.btn_user_audo_talk_exit);
		}
	}

	/**
	 * Replaces the seconds text with a spinner background turning at a steady rate; hideLoading
	 * reverses each of these steps.
	 */
	final void showLoading() {
		if (secondsText != null) {
			secondsText.setBackgroundResource(R.drawable.icon_loading);
			secondsText.setText("");
			loadingAnimation = AnimationUtils.loadAnimation(context,
					R.anim.refrush_rotate_anim);
			LinearInterpolator lin = new LinearInterpolator();
			loadingAnimation.setInterpolator(lin);
			secondsText.startAnimation(loadingAnimation);
		}
	}

	/**
	 * Stops the rotation, writes duration back with its apostrophe and removes the spinner
	 * background.
	 */
	final void hideLoading() {
		secondsText.clearAnimation();
		secondsText.setText(duration + "'");
		secondsText.setBackgroundDrawable(null);
		if(loadingAnimation!=null){
			loadingAnimation.cancel();
		}
	}

	/**
	 * Asks the server (user module, deloutro action) to delete the clip, sending the current
	 * user's uid and token. AudioTalkDeleteCallback handles the spinner and the redraw.
	 */
	private void deleteAudio() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		JSONObject deleteVoice = null;
		deleteVoice = NetRequest
				.getInstance()
				.buildParams("user", "deloutro", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(deleteVoice,
				new AudioTalkDeleteCallback(this));
	}

	/**
	 * Does nothing unless a player exists and is playing. A stopped player needs reset before its
	 * next use, and playAudio does that.
	 */
	public void stopPlaying() {
		if (player != null && player.isPlaying()) {
			player.stop();
			resetIcon();
			hideLoading();
		}
	}

	public void setListener(StringCallback listener) {
		this.listener = listener;
	}

	/**
	 * Routes the record dialog's result. An update uploads, a delete calls the server, a finish
	 * reopens the dialog with the new clip, and any other action reopens it empty.
	 */
	@Override
	public void onRecordFinished(RecordAction action, String audioUrl,
			int second) {
		if (RecordAction.update.equals(action)) {
			(new Handler()).post(new AudioTalkLoadingTask(this));
			Bundle bundle = new Bundle();
			bundle.putInt("second", second);
			// Set before the upload because AudioTalkReceiver redraws with this value when the
			// result arrives.
			duration = String.valueOf(second);
			bundle.putString("audiourl", audioUrl);
			// LoadDataService does the upload and answers with a broadcast under this same action,
			// which the receiver from the constructor picks up.
			AppUtils.startService(
					context,
					LoadDataService.class,
					"com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk",
					"com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk", bundle);
		} else if (RecordAction.delete.equals(action)) {
			deleteAudio();
		} else if (RecordAction.finish.equals(action)) {
			AudioDialogView.showAudioTalk(context, audioUrl, second, true, this);
		} else {
			AudioDialogView.showAudioTalk(context, null, 0, false, this);
		}
	}

	/**
	 * Stores the clip, then redraws. An editable view stays visible with an empty icon when there
	 * is no clip, while a read-only view is hidden. An empty or null seconds falls back to 1, so
	 * show(url, null) displays 1'.
	 */
	public void show(String audioUrl, String seconds) {
		this.audioUrl = audioUrl;
		this.duration = seconds;
		if (editable) {
			container.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(audioUrl)) {
				icon.setImageResource(R.drawable.btn_user_audo_talk_exit);
				duration = "1";
				if (!TextUtils.isEmpty(seconds)) {
					duration = seconds;
				}
				secondsText.setText(duration + "'");
				secondsText.setVisibility(View.VISIBLE);
			} else {
				icon.setImageResource(R.drawable.user_audio_none_talk_press);
				secondsText.setVisibility(View.INVISIBLE);
			}
		} else if (!TextUtils.isEmpty(audioUrl)) {
			container.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.btn_user_audo_talk_exit);
			duration = "1";
			if (!TextUtils.isEmpty(seconds)) {
				duration = seconds;
			}
			secondsText.setText(duration + "'");
		} else {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Call this once, when the host is finished: unregisterReceiver throws if the receiver is no
	 * longer registered. After the player is released and nulled, stopPlaying does nothing.
	 */
	public void unregister() {
		context.unregisterReceiver(receiver);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the layout and on the icon share one path.
		switch (v.getId()) {
		case R.id.user_audio_talk_layout:
		case R.id.user_audio_talk_icon:
			if (editable) {
				int seconds = 1;
				try {
					// A null or non-numeric duration leaves seconds at 1, because parseInt throws
					// NumberFormatException and the empty catch swallows it.
					seconds = Integer.parseInt(duration);
				} catch (Exception e) {
				}
				// The flag passed is true only when there is no clip yet.
				AudioDialogView.showAudioTalk(context, audioUrl, seconds,
						TextUtils.isEmpty(audioUrl), this);
			} else {
				playAudio(audioUrl);
			}
			break;
		default:
			break;
		}
	}
}
