package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one row's views for GroupMsgAdapter so they are looked up once per inflated row.
 */
class EventInviteViewHolder2 {
    ImageView avatar;
    TextView nameText;
    TextView guestText;
    TextView timeText;
    LinearLayout addressLayout;
    TextView createMsgText;
    TextView statusText;
    TextView messageText;

    final GroupMsgAdapter adapter;

    EventInviteViewHolder2(GroupMsgAdapter groupMsgAdapter) {
        this.adapter = groupMsgAdapter;
    }
}
