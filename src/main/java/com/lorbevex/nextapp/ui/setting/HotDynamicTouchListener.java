/*
 * On each touch-down in HotDynamicDetailUI, posts HotDynamicTouchShowTask to run 100 ms later.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class HotDynamicTouchListener implements View.OnTouchListener {
	HotDynamicTouchListener(HotDynamicDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Handler handler = new Handler();
			handler.postDelayed(new HotDynamicTouchShowTask(this), 100);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
	final HotDynamicDetailUI ui;
}
