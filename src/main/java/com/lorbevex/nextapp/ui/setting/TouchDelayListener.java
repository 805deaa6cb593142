package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Never consumes touches. It only schedules hiding the emoji panel and showing the overlay.
 */
class TouchDelayListener implements View.OnTouchListener {
	final DynamicDetailUI detailUI;

	TouchDelayListener(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// on touch down, hide the emoji panel and show the overlay after a short delay
		if (e.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			// The Handler binds to the current thread's Looper, so the restore runs on the UI
			// thread 100 ms later.
			new Handler().postDelayed(new RestoreViewRunnable(this), 100);
		}
		return false;
	}
}
