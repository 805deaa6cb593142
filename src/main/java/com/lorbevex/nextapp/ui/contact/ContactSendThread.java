package com.lorbevex.nextapp.ui.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;

class ContactSendThread extends Thread {
    final ContactSelectedUI ui;
    String message;
    ArrayList contacts;
    String groupId;
    String content;
    String extraInfo;
    boolean silent;
    boolean anonymous;
    boolean urgent;
    Dialog progressDialog;

    public ContactSendThread(ContactSelectedUI ui, Context context, ArrayList arraylist, String s, String s1, String s2, String s3, boolean flag,
                             boolean flag1, boolean flag2) {
        super();
        // Built on the constructing thread, so the final message is handled on that thread's
        // Looper, not on this worker.
        handler = new ContactSendHandler(this);
        this.ui = ui;
        contacts = arraylist;
        groupId = s;
        content = s1;
        message = s2;
        extraInfo = s3;
        silent = flag;
        anonymous = flag1;
        urgent = flag2;
        progressDialog = LoadingDialogs.show(context, null, null);
        // Started last so every field, including handler and progressDialog, is set before run
        // reads it.
        start();

    }

    @Override
    public void run() {
        try {
            if (contacts != null && contacts.size() != 0) {
                Iterator iterator = contacts.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ChatMessage contact = (ChatMessage) iterator.next();
                    contact.setGroupId(groupId);
                    // Messages from other senders get status 1 before sending; the current user's
                    // own keep their status.
                    if (!contact.getUid().equals(NextApplication.currentUser.getUid())) {
                        contact.setStatus(1);
                    }
                    // The "group-" prefix chooses group mode; the sixth argument is true only when
                    // neither silent nor anonymous.
                    ChatNotifyManager.getInstance().sendMessage(contact, contact.getGroupId(),
                            content, message, groupId.startsWith("group-"), !silent && !anonymous, urgent);

                    // pause between two sends
                    SystemClock.sleep(1100L);
                } while (true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached even after an exception, so the dialog is dismissed and the chat opened; e.g. 5
        // contacts take about 5.5 s.
        handler.sendEmptyMessage(0);
    }

    Handler handler;
}
