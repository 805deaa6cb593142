/*
 * On every touch event, not only on a touch down, this schedules a ScrollDelayRunnable 100 ms
 * later on the current thread's looper. Returning false leaves the event to the view.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ChattingTouchDelayListener implements View.OnTouchListener {

    final ChattingUI activity;

    ChattingTouchDelayListener(ChattingUI activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 给隐藏委托
        new Handler().postDelayed(new ScrollDelayRunnable(this), 100L);
        return false;
    }
}
