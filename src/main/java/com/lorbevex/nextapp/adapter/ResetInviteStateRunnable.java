/*
 * Delayed task posted by InviteItemClickListener: it sets the message's invite status back to 0
 * and asks the listener's adapter to redraw.
 */
package com.lorbevex.nextapp.adapter;

import com.lorbevex.nextapp.model.ChatMessage;

class ResetInviteStateRunnable implements Runnable {

    final InviteItemClickListener parent;
    private final ChatMessage event;

    ResetInviteStateRunnable(InviteItemClickListener inviteItemClickListener, ChatMessage chatMessage) {
        this.parent = inviteItemClickListener;
        this.event = chatMessage;
    }

    @Override
    public void run() {
        // Changes the message object itself, so the update shows wherever that object is still in
        // the list.
        this.event.setInviteStatus(0);
        this.parent.adapter.notifyDataSetChanged();
    }
}
