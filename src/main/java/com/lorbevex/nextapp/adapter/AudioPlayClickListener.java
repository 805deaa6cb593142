/*
 * Plays a voice message when its icon is clicked, using the adapter's shared MediaPlayer,
 * AudioManager, voiceAnimation and playingIcon, so a new click replaces any current playback and
 * animation. It first stops the old animation and restores the previous icon. It then picks
 * earpiece or speaker from the audio_mode preference, loads the local file or the message content,
 * prepares asynchronously and starts the animated icon. AudioCompletionListener undoes this when
 * playback ends.
 */
package com.lorbevex.nextapp.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;

/**
 * 语音播放点击事件
 */
class AudioPlayClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final int position;
    private final ImageView voiceIcon;

    AudioPlayClickListener(ChatMessageAdapter adapter, ChatMessage message, int position, ImageView voiceIcon) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        this.voiceIcon = voiceIcon;
    }

    @Override
    public void onClick(View v) {
        try {
            //停止语音动画
            if (adapter.voiceAnimation != null) {
                adapter.voiceAnimation.stop();
                adapter.voiceAnimation = null;
            }
            //恢复上一个语音图标
            if (adapter.playingIcon != null) {
                // The tag holds the position stored when that icon started playing; 10 restores
                // the left icon, anything else the right.
                if ((Integer) adapter.playingIcon.getTag() == 10) {
                    adapter.playingIcon.setImageResource(R.drawable.icon_audio_left3);
                }else{
                    adapter.playingIcon.setImageResource(R.drawable.icon_audio_right3);
                }
            }
            //设置播放模式
            if(PrefsHelper.getBooleanDefaultFalse(adapter.context, "userinfo", "audio_mode")) {
                adapter.audioManager.setMode(AudioManager.MODE_IN_CALL);//切换到听筒模式
                adapter.audioManager.setSpeakerphoneOn(false);
            } else {
                adapter.audioManager.setMode(AudioManager.MODE_NORMAL);//恢复默认的播音模式
                adapter.audioManager.setSpeakerphoneOn(true);
            }
            // reset returns the shared player to its idle state, which MediaPlayer requires before
            // setDataSource, and drops any clip still playing.
            adapter.mediaPlayer.reset();
            // The mode is read back from the AudioManager; in call mode the listener's onReset
            // runs and the voice-call stream is used.
            if (adapter.audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                if(adapter.actionListener != null){
                    adapter.actionListener.onReset();
                }
                adapter.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }else{
                adapter.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            //开始播放语音文件
            adapter.mediaPlayer.setDataSource(TextUtils.isEmpty(message.getLocalPath()) ? message.getContent() : message.getLocalPath());
            adapter.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once; playback starts when the source is ready.
            adapter.mediaPlayer.prepareAsync();
            //语音提示话动画设定并启动
            if (position == 10) {
                voiceIcon.setImageResource(R.drawable.anim_songs_voice_left_icon);
            } else {
                voiceIcon.setImageResource(R.drawable.anim_songs_voice_right_icon);
            }
            //播放动画
            adapter.voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
            adapter.playingIcon = voiceIcon;
            adapter.playingIcon.setTag(position);
            adapter.voiceAnimation.start();
            adapter.voiceAnimation.setOneShot(false);
            // 监听播放完,重置媒体播放器,停止动画
            adapter.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this, position, voiceIcon));
        } catch (Exception e) {
            // Any failure above, such as a bad source or a failed cast, only prints the trace and
            // shows a playback-failed toast.
            e.printStackTrace();
            ToastHelper.show(adapter.context, "语音播放失败");
        }
    }
}
