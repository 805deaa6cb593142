/*
 * Click handler for an invite's accept button: it passes the message's tid, invite id and group id
 * to the adapter's sendInviteAction, with the accept flag set to true.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;

class AcceptInviteClickListener implements View.OnClickListener {

    final EventInviteAdapter2 adapter;
    private final ChatMessage event;

    AcceptInviteClickListener(EventInviteAdapter2 eventInviteAdapter2, ChatMessage chatMessage) {
        this.adapter = eventInviteAdapter2;
        this.event = chatMessage;
    }

    @Override
    public void onClick(View view) {
        // Type 9 selects endpoint 1, type 6 selects endpoint 2, and any other type selects
        // endpoint 0.
        this.adapter.sendInviteAction(new StringBuilder(String.valueOf(this.event.getTid())).toString(), this.event.getInviteId(), true, this.event.getType() == 9 ? 1 : this.event.getType() == 6 ? 2 : 0, this.event.getGroupId());
    }
}
