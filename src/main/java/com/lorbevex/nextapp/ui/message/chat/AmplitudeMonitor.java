/*
 * Worker thread that, while the chat helper's recording flag stays set, samples the recorder's
 * peak amplitude every 300 ms and posts it as a level code to an AmplitudeHandler.
 */
package com.lorbevex.nextapp.ui.message.chat;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;

import com.lorbevex.nextapp.util.Logger;

class AmplitudeMonitor extends Thread {

    @SuppressLint("HandlerLeak")
    Handler handler = new AmplitudeHandler(this);

    final ChatHelper manager;

    AmplitudeMonitor(ChatHelper manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        while (manager.recording) {
            SystemClock.sleep(300);
            double ratio = 0d;

            if (null != manager.recorder) {
                try {
                    double maxAmplitude = manager.recorder.getMaxAmplitude();
                    // amplitude in decibels, 0 for silence
                    if (maxAmplitude > 1) {
                        ratio = 20.0d * Math.log10(maxAmplitude);
                    } else {
                        ratio = 0d;
                    }
                    handler.sendEmptyMessage((int) ratio);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.debug("ChattingManager", "分贝值：" + ratio);
            }
        }
    }
}
