/*
 * Reruns notifyDataSetChanged on the member adapter of the screen that owns the callback, 100 ms
 * after members are added.
 */
package com.lorbevex.nextapp.ui.contact;

class NotifyAdapterRunnable implements Runnable {
    final GroupMembersAddCallback owner;

    NotifyAdapterRunnable(GroupMembersAddCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.owner.memberAdapter.notifyDataSetChanged();
    }
}
