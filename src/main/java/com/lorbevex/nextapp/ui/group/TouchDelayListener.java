package com.lorbevex.nextapp.ui.group;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class TouchDelayListener implements View.OnTouchListener {
	final GroupSpaceUI spaceUi;
	TouchDelayListener(GroupSpaceUI in) {
		spaceUi = in;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// hideFacePanel runs 100 ms after every touch down. Returning false lets the view still handle
		// the touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			new Handler().postDelayed(new TouchDelayRunnable(this), 100);
		}
		return false;
	}
}
