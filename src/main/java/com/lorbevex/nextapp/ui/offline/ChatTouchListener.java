package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

	final OffLineChattingUI chattingUI;

	ChatTouchListener(OffLineChattingUI chattingUI) {
		this.chattingUI = chattingUI;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// hidePanels runs 100 ms after a touch-down, and returning false leaves the touch for the
		// view to handle.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			new Handler().postDelayed(new ChatTouchDelayTask(this), 100L);
		}
		return false;
	}
}
