/*
 * Schedules ShowBarTask on a touch down through a new Handler bound to the calling thread's
 * looper. It returns false, so the touch is not consumed.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class TouchShowListener implements View.OnTouchListener {

	final GroupSpaceDetailUI owner;

	TouchShowListener(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The bar is shown 100 ms after ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			new Handler().postDelayed(new ShowBarTask(this), 100);
		}
		return false;
	}
}
