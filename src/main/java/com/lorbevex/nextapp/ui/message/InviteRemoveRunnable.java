/*
 * Deferred task that resets the adapter state of the item at a position captured at construction.
 */
package com.lorbevex.nextapp.ui.message;

class InviteRemoveRunnable implements Runnable {
    final MsgInviteListUI activity;
    private final int position;

    InviteRemoveRunnable(MsgInviteListUI activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.adapter.resetItemState(position);
    }
}
