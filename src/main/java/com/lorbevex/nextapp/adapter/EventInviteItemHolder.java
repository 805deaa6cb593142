/*
 * Caches the views of one item_event_invite row; EventInviteAdapter2.getView fills every field
 * once when it inflates a row and keeps the holder as the row's tag for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class EventInviteItemHolder {
    TextView acceptButton;
    ImageView avatar;
    TextView addressText;
    ImageView userAvatar;
    ImageView sortIcon;
    TextView refuseButton;
    TextView descText;
    TextView timeText;
    TextView guestText;
    TextView messageText;
    TextView createMsgText;
    View line1;
    View line2;

    EventInviteItemHolder() {
    }
}
