/*
 * Deletes an invite from the database, shows a success toast, then removes it from the activity's
 * items and refreshes the adapter. The position is fixed at construction, so it must still point
 * to the same row when onSelect runs.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.ToastHelper;

class InviteDeleteCallback implements OptionSelectListener {
    final MsgInviteListUI activity;
    private final int position;

    InviteDeleteCallback(MsgInviteListUI activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSelect(int index) {
        // The option index is ignored; the item at the captured position is deleted.
        ChatMessage chatMessage = (ChatMessage) activity.items.get(position);
        // The uid is converted to a String and passed with the event type to identify the stored
        // invite.
        ChatDatabaseManager.getInstance().deleteInviteEvent(new StringBuilder(String.valueOf(chatMessage.getUid())).toString(), chatMessage.getEventType());
        ToastHelper.show(activity, activity.getString(R.string.delete_success));
        // The database delete comes first; the int position makes this a removal by index.
        activity.items.remove(position);
        activity.adapter.setItems(activity.items);
    }
}
