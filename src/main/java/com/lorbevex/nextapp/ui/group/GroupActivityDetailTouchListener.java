package com.lorbevex.nextapp.ui.group;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class GroupActivityDetailTouchListener implements android.view.View.OnTouchListener
{
    final GroupActivityDetailUI activity;
    
    GroupActivityDetailTouchListener(GroupActivityDetailUI ui)
    {
        activity = ui;
    }

    /**
     * On ACTION_DOWN, posts DelayedRefreshRunnable 100 ms later. Returning false leaves the
     * touch to the view's normal handling.
     */
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            (new Handler()).postDelayed(new DelayedRefreshRunnable(this), 100L);
        return false;
    }
}
