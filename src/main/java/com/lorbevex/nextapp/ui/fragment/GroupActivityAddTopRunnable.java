/*
 * Inserts a broadcast activity at the top of localActivities and resets localAdapter's items so
 * the new entry shows first. GroupActivityRefreshReceiver posts it 100 ms after the broadcast.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.model.ActivitySummary;

class GroupActivityAddTopRunnable implements Runnable {

    final GroupActivityRefreshReceiver receiver;

    private final ActivitySummary groupVo;

    GroupActivityAddTopRunnable(GroupActivityRefreshReceiver receiver, ActivitySummary groupVo) {
        this.receiver = receiver;
        this.groupVo = groupVo;
    }

    @Override
    public void run() {
        receiver.fragment.localActivities.add(0, groupVo);
        receiver.fragment.localAdapter.setItems(receiver.fragment.localActivities);
    }
}
