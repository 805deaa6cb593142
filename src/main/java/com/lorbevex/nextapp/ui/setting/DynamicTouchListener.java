package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class DynamicTouchListener implements View.OnTouchListener {
	
	final DynamicListUI dynamicListUI;
	
	DynamicTouchListener(final DynamicListUI dynamicListUI)
	{
		this.dynamicListUI = dynamicListUI;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On touch down, hideFacePanel runs 100 ms later on this thread's Handler. Returning
		// false leaves the event to the view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Handler handler = new Handler();
			handler.postDelayed(new DynamicTouchDelayRunnable(this), 100);
		}
		return false;
	}
}
