/*
 * Touch listener that, for a touch event with any action, posts a ChatTouchRefreshTask to run 100
 * ms later and returns false so the view still handles the touch.
 */
package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ChatTouchRefreshListener implements View.OnTouchListener {
	final OffLineChattingUI chattingUI;

	ChatTouchRefreshListener(OffLineChattingUI chattingUI) {
		this.chattingUI = chattingUI;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		new Handler().postDelayed(new ChatTouchRefreshTask(this), 100L);
		return false;
	}
}
