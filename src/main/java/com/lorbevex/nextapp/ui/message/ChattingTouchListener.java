package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ChattingTouchListener implements View.OnTouchListener {

    final ChattingUI activity;

    ChattingTouchListener(ChattingUI activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch down schedules hidePanels, 100 ms later. Returning false leaves the touch to
        // the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 给隐藏委托
            new Handler().postDelayed(new HideInputRunnable(this), 100L);
        }
        return false;
    }
}
