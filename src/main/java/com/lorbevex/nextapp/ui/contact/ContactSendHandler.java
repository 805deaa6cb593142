package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.util.AppUtils;

class ContactSendHandler extends Handler {
    final ContactSendThread owner;

    ContactSendHandler(ContactSendThread thread) {
        super();
        this.owner = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nulled after dismissing so a repeat message does not dismiss twice; then opens chatId,
        // in group mode when it starts with "group-".
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        AppUtils.openChat(owner.ui, owner.chatId,
                owner.avatar, owner.name, "1", 0,
                false, owner.chatId.startsWith("group-"),
                owner.dismissed, owner.kicked, true);
    }
}
