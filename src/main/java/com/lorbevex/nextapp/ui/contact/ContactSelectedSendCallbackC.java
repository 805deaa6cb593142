/*
 * Confirmation handler that forwards ContactSelectedUI's chosen messages to the chat given by id,
 * name, avatar and extra. On choice 1 with a non-empty selection it creates a ContactSendThread,
 * which shows a loading dialog and starts itself; other choices and a null or empty selection do
 * nothing.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.custom.OnSelectionListener;

class ContactSelectedSendCallbackC implements OnSelectionListener {
    private final ContactSelectedUI ui;
    private final String chatId;
    private final String name;
    private final String avatar;
    private final String extra;
    /**
     * Passed unchanged as the last argument, so it reaches every sendMessage call in
     * ContactSendThread.
     */
    private final boolean isSuper;

    ContactSelectedSendCallbackC(ContactSelectedUI ui, String chatId, String name, String avatar, String extra, boolean isSuper) {
        this.ui = ui;
        this.chatId = chatId;
        this.name = name;
        this.avatar = avatar;
        this.extra = extra;
        this.isSuper = isSuper;
    }

    @Override
    public void onSelectionChanged(int which) {
        if (which == 1) {
            if (ui.forwardedMessages != null
                    && ui.forwardedMessages.size() > 0) {
                // Choice 1 with a non-empty selection starts the send; dismissed and kicked are
                // always false on this path.
                new ContactSendThread(ui, ui,
                        ui.forwardedMessages, chatId,
                        name,
                        avatar, extra,
                        false,
                        false, isSuper);
            }
        }
    }
}
