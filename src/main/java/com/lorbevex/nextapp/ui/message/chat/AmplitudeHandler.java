/*
 * Turns a loudness level, sent as the message code by AmplitudeMonitor, into one of five level
 * images on the chat helper's audio icon; it runs on the looper of the thread that created it.
 */
package com.lorbevex.nextapp.ui.message.chat;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.R;

class AmplitudeHandler extends Handler {

    final AmplitudeMonitor monitor;

    AmplitudeHandler(AmplitudeMonitor monitor){
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            // Buckets are 20 units wide, so a level of 45 shows image 2 and anything from 80 up
            // shows image 4; failures while setting the image are swallowed.
            if (msg.what < 20) {
                monitor.manager.audioIcon.setImageResource(R.drawable.chatting_audio_show_audio0);
            } else if (msg.what < 40) {
                monitor.manager.audioIcon.setImageResource(R.drawable.chatting_audio_show_audio1);
            } else if (msg.what < 60) {
                monitor.manager.audioIcon.setImageResource(R.drawable.chatting_audio_show_audio2);
            } else if (msg.what < 80) {
                monitor.manager.audioIcon.setImageResource(R.drawable.chatting_audio_show_audio3);
            } else {
                monitor.manager.audioIcon.setImageResource(R.drawable.chatting_audio_show_audio4);
            }
        } catch (Exception | Error e) {
        }

    }
}
