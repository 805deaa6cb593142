package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.custom.OnSelectionListener;
import com.lorbevex.nextapp.model.ChatMessage;

import org.jivesoftware.smack.packet.Message;

class ContactSelectedSendCallbackA implements OnSelectionListener {
    private final ContactSelectedUI ui;
    private final ChatMessage contact;

    ContactSelectedSendCallbackA(ContactSelectedUI ui, ChatMessage contact) {
        this.ui = ui;
        this.contact = contact;
    }

    @Override
    public void onSelectionChanged(int which) {
        // Only choice 1 sends, and only with at least one message to forward; the thread starts
        // itself in its constructor.
        if (which == 1) {
            if (ui.forwardedMessages != null
                    && ui.forwardedMessages.size() > 0) {
                // Target, name, avatar and the dismissed/kicked flags come from the chosen
                // conversation; extra becomes a string, and the last flag is true only for
                // super_groupchat.
                new ContactSendThread(ui, ui,
                        ui.forwardedMessages, contact.getChatId(),
                        contact.getUserName(),
                        contact.getAvatarUrl(), contact.getExtraData() + "",
                        contact.isRemove(),
                        contact.isKick(), Message.MsgType.super_groupchat.equals(contact.getMsgType()));
            }
        }
    }
}
