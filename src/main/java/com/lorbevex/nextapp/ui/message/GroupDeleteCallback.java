/*
 * Deletes one group event of MsgGroupListUI once the user picks a menu option. The entry is the
 * one at the row position captured when the menu was built; the chosen index is ignored.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChatMessage;

class GroupDeleteCallback implements OptionSelectListener {

    final MsgGroupListUI activity;

    /**
     * Index into activity.items; it must still name the same entry when onSelect runs.
     */
    private final int position;

    GroupDeleteCallback(MsgGroupListUI activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSelect(int index) {
        ChatMessage chat = (ChatMessage) activity.items.get(position);
        // The database row goes first, by message id; then the list entry is removed and the
        // adapter reset.
        ChatDatabaseManager.getInstance().deleteSystemThreeEvent(chat.getMsgId());
        ToastHelper.show(activity, activity.getString(R.string.delete_success));
        activity.items.remove(position);
        activity.adapter.setMessages(activity.items);
    }
}
