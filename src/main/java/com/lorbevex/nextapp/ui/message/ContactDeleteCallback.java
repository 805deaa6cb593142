/*
 * Deletes one entry of MsgAddContactListUI after the user picks a menu option. The entry is looked
 * up at the row position captured when the menu was built, and the selected index is not used.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChatMessage;

class ContactDeleteCallback implements OptionSelectListener {

    final MsgAddContactListUI activity;

    /**
     * Row in contactList; it must still point at the same entry when onSelect runs.
     */
    private final int position;

    ContactDeleteCallback(MsgAddContactListUI activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSelect(int index) {
        // The database row is deleted first, using the message id, and only then is the in-memory
        // list changed and the adapter reset.
        ChatMessage chat = (ChatMessage) activity.contactList.get(position);
        ChatDatabaseManager.getInstance().deleteSystemOneEvent(chat.getMsgId());
        ToastHelper.show(activity,
                activity.getString(R.string.delete_success));
        activity.contactList.remove(position);
        activity.contactAdapter.setItems(activity.contactList);
    }
}
