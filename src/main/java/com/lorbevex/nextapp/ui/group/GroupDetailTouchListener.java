/*
 * Touch listener for the activity detail screen that schedules hiding the keyboard and face panel
 * shortly after a finger goes down.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class GroupDetailTouchListener implements View.OnTouchListener {

    final GroupActivityDetailUI ui;

    GroupDetailTouchListener(GroupActivityDetailUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The 100 ms delay lets the touched view handle the press before the panels close.
            new Handler().postDelayed(new GroupDetailTouchRunnable(this), 100L);
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
