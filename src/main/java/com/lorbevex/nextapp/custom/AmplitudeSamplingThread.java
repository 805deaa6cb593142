/*
 * Polls the popup's recorder for its peak amplitude about every 100 ms and posts each reading to
 * the popup's level handler, until the touch listener sets recordTimedOut on release.
 */
package com.lorbevex.nextapp.custom;

import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

class AmplitudeSamplingThread extends Thread {
	final VoiceRecordTouchListener touchListener;
	private final MotionEvent event;

	AmplitudeSamplingThread(VoiceRecordTouchListener touchListener, MotionEvent event) {
		this.touchListener = touchListener;
		this.event = event;
	}

	@Override
	public void run() {
		while (!touchListener.popup.recordTimedOut) {
			if (touchListener.popup.levelHandler == null || touchListener.popup.recorder == null) {
				continue;
			}
			Message msg = touchListener.popup.levelHandler.obtainMessage();
			// The amplitude travels in msg.what, and the touch event that began the recording
			// travels in obj.
			msg.what = touchListener.popup.recorder.getMaxAmplitude();
			msg.obj = event;
			touchListener.popup.levelHandler.sendMessage(msg);
			SystemClock.sleep(100L);
		}
	}
}
