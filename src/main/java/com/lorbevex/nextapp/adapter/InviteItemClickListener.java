/*
 * Opens the detail screen for an invite when its detail text is tapped: GroupActivityDetailUI for
 * group messages and EventDetailUI otherwise, each followed by a transition. It then posts a
 * ResetInviteStateRunnable that clears the message's invite status and redraws the list after 300
 * ms.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

class InviteItemClickListener implements View.OnClickListener {

    final EventInviteAdapter2 adapter;
    private final ChatMessage event;

    InviteItemClickListener(EventInviteAdapter2 eventInviteAdapter2, ChatMessage chatMessage) {
        this.adapter = eventInviteAdapter2;
        this.event = chatMessage;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (this.event.isGroup()) {
            intent = new Intent(this.adapter.context, GroupActivityDetailUI.class);
            // The group screen gets tid as a String, while the event screen gets the raw getTid
            // value plus the modify type.
            intent.putExtra("tid", new StringBuilder(String.valueOf(this.event.getTid())).toString());
            this.adapter.context.startActivity(intent);
            AppUtils.applyTransition((Activity) this.adapter.context, false);
        } else {
            intent = new Intent(this.adapter.context, EventDetailUI.class);
            intent.putExtra("tid", this.event.getTid());
            intent.putExtra("modifytype", this.event.getModifyType());
            this.adapter.context.startActivity(intent);
            AppUtils.applyTransition((Activity) this.adapter.context, false);
        }
        // new Handler() binds to the calling thread's looper, which for a click is the main
        // thread.
        new Handler().postDelayed(new ResetInviteStateRunnable(this, this.event), 300);
    }
}
