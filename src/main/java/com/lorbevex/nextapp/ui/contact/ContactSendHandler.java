package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.util.AppUtils;

class ContactSendHandler extends Handler {
    final ContactSendThread owner;

    ContactSendHandler(ContactSendThread paramContactSendThread) {
        super();
        this.owner = paramContactSendThread;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nulled after dismissing so a repeat message does not dismiss twice; then opens groupId,
        // in group mode when it starts with "group-".
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        AppUtils.openChat(owner.ui, owner.groupId,
                owner.message, owner.content, "1", 0,
                false, owner.groupId.startsWith("group-"),
                owner.silent, owner.anonymous, true);
    }
}
