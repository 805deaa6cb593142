package com.lorbevex.nextapp.ui.quickmark.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, so an idle scanner does not keep the
 * screen on and the camera busy. CaptureActivity keeps this in its field named inactivityTimer:
 * onResult() restarts the count, pause()/resume() follow the activity, shutdown() stops it.
 */
public final class BeepManager {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private boolean paused;

    public BeepManager(Activity activity) {
        this.activity = activity;
        onResult();
    }

    /** A scan happened (or the scanner just started): count the five minutes from now. */
    public synchronized void onResult() {
        handler.removeCallbacks(finishTask);
        if (!paused) {
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    public synchronized void pause() {
        paused = true;
        handler.removeCallbacks(finishTask);
    }

    public synchronized void resume() {
        paused = false;
        onResult();
    }

    public synchronized void shutdown() {
        paused = true;
        handler.removeCallbacks(finishTask);
    }
}
