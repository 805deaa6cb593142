/*
 * Receives an ActivitySummary under "groupVo" and posts it into both activity lists: to the top of
 * localActivities after 100 ms, then to the top of myActivities after 200 ms. Broadcasts without
 * that extra are ignored. Each new Handler is tied to the receiving thread's looper, so both
 * inserts run on that thread.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.model.ActivitySummary;

class GroupActivityRefreshReceiver extends BroadcastReceiver {
    final GroupActivityFragment fragment;

    GroupActivityRefreshReceiver(GroupActivityFragment groupActivityFragment) {
        fragment = groupActivityFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("KKK", "onReceive");
        ActivitySummary groupActivitySummary = (ActivitySummary) intent.getSerializableExtra("groupVo");
        if (groupActivitySummary != null) {
            new Handler().postDelayed(new GroupActivityAddTopRunnable(this, groupActivitySummary), 100L);
            new Handler().postDelayed(new GroupActivityAddRunnable(this, groupActivitySummary), 200L);
        }
    }
}
