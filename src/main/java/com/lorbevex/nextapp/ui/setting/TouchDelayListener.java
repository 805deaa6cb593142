package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Never consumes touches. It only schedules the title bar and overlay restore.
 */
class TouchDelayListener implements View.OnTouchListener {
	final DynamicDetailUI detailUI;

	TouchDelayListener(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// on touch down, restore the title bar and overlay after a short delay
		if (e.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			// The Handler binds to the current thread's Looper, so the restore runs on the UI
			// thread 100 ms later.
			new Handler().postDelayed(new RestoreViewRunnable(this), 100);
		}
		return false;
	}
}
