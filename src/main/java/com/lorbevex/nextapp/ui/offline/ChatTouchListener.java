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
		// Action 0 is ACTION_DOWN. hidePanels runs 100 ms later, and returning false leaves the
		// touch for the view to handle.
		if (event.getAction() == 0) {
			new Handler().postDelayed(new ChatTouchDelayTask(this), 100L);
		}
		return false;
	}
}
