package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class SocialCircleTouchListener implements View.OnTouchListener {
	
	final SocialCircleUI owner;

	SocialCircleTouchListener(SocialCircleUI owner) {
		super();
		this.owner = owner;
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// hideFacePanel runs 100 ms after a press; returning false leaves the touch to
			// other handlers.
			new Handler().postDelayed(new SocialCircleTouchDelayTask(this), 100);
		}
        return false;
	}

}
