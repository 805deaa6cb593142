/*
 * Completion listener for a voice message: when playback ends it puts audio back into normal
 * speaker mode, resets the adapter's shared MediaPlayer, stops the shared animation and restores
 * the static icon chosen by position.
 */
package com.lorbevex.nextapp.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;

/**
 * 语音播放完毕监听
 */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayClickListener parent;
    private final int position;
    private final ImageView voiceIcon;

    AudioCompletionListener(AudioPlayClickListener parent, int position, ImageView voiceIcon) {
        this.parent = parent;
        this.position = position;
        this.voiceIcon = voiceIcon;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(parent.adapter.audioManager != null) {
            parent.adapter.audioManager.setMode(AudioManager.MODE_NORMAL);//恢复默认的播音模式
            parent.adapter.audioManager.setSpeakerphoneOn(true);
        }
        parent.adapter.mediaPlayer.reset();
        // 停止播放动画
        parent.adapter.voiceAnimation.stop();
        // A position of 10 selects the left-hand static icon and any other value the right-hand
        // one, matching AudioPlayClickListener.
        if (position == 10) {
            voiceIcon.setImageResource(R.drawable.icon_audio_left3);
        } else {
            voiceIcon.setImageResource(R.drawable.icon_audio_right3);
        }
    }
}
