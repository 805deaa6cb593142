/*
 * Worker that forwards a list of chat messages to one chat. The constructor stores the target
 * data, shows a loading dialog and starts the thread itself, so creating the object is enough to
 * send. run retargets each ChatMessage to chatId and sends it through ChatNotifyManager, sleeping
 * 1100 ms after each one, then posts to ContactSendHandler, which dismisses the dialog and opens
 * the chat.
 */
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
    String avatar;
    ArrayList messages;
    String chatId;
    String name;
    String extra;
    boolean dismissed;
    boolean kicked;
    boolean isSuper;
    Dialog progressDialog;

    public ContactSendThread(ContactSelectedUI ui, Context context, ArrayList messages, String chatId, String name, String avatar, String extra, boolean dismissed,
                             boolean kicked, boolean isSuper) {
        super();
        // Created in the constructor, so it posts to the constructing thread's looper, where the
        // dialog is dismissed and the chat opened.
        handler = new ContactSendHandler(this);
        this.ui = ui;
        this.messages = messages;
        this.chatId = chatId;
        this.name = name;
        this.avatar = avatar;
        this.extra = extra;
        this.dismissed = dismissed;
        this.kicked = kicked;
        this.isSuper = isSuper;
        // Shown before start(), so the dialog exists when the handler later dismisses it.
        progressDialog = LoadingDialogs.show(context, null, null);
        // Runs last, after every field is set, so run sees the full target data.
        start();

    }

    @Override
    public void run() {
        try {
            // A null or empty list sends nothing but still reaches the handler call, so the dialog
            // is dismissed.
            if (messages != null && messages.size() != 0) {
                Iterator iterator = messages.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ChatMessage message = (ChatMessage) iterator.next();
                    message.setGroupId(chatId);
                    // Messages from other users get status 1; the current user's own messages keep
                    // theirs.
                    if (!message.getUid().equals(NextApplication.currentUser.getUid())) {
                        message.setStatus(1);
                    }
                    // The "group-" prefix chooses group mode; the sixth argument is true only when
                    // neither dismissed nor kicked.
                    ChatNotifyManager.getInstance().sendMessage(message, message.getGroupId(),
                            name, avatar, chatId.startsWith("group-"), !dismissed && !kicked, isSuper);

                    // pause between two sends
                    SystemClock.sleep(1100L);
                } while (true);
            }
        } catch (Exception exception) {
            // An exception stops the remaining sends, yet the handler is still notified below.
            exception.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Assigned in the constructor before start(), so run can post to it.
     */
    Handler handler;
}
