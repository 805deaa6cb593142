/*
 * Click handler for an invite's refuse button; it matches the accept handler but passes false as
 * the accept flag to sendInviteAction.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;

class RefuseInviteClickListener implements View.OnClickListener {

    final EventInviteAdapter2 adapter;
    private final ChatMessage event;

    RefuseInviteClickListener(EventInviteAdapter2 eventInviteAdapter2, ChatMessage chatMessage) {
        this.adapter = eventInviteAdapter2;
        this.event = chatMessage;
    }

    @Override
    public void onClick(View view) {
        // Endpoint is 1 for type 9, 2 for type 6, else 0; with endpoint 2 the group id is sent as
        // reject_list.
        this.adapter.sendInviteAction(new StringBuilder(String.valueOf(this.event.getTid())).toString(), this.event.getInviteId(), false, this.event.getType() == 9 ? 1 : this.event.getType() == 6 ? 2 : 0, this.event.getGroupId());
    }
}
