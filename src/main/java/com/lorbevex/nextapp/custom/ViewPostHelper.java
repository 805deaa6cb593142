package com.lorbevex.nextapp.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts an animation step to the UI thread, one frame (about 16 ms) later.
 */
final class ViewPostHelper {
	private static final int FRAME_DELAY_MS = 16;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private ViewPostHelper() {
	}

	static void post(Runnable runnable) {
		HANDLER.postDelayed(runnable, FRAME_DELAY_MS);
	}
}
