package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.custom.OnSelectionListener;

/**
 * Holds the send parameters given at construction; nothing is sent unless option 1 is picked.
 */
class ContactSelectedSendCallbackD implements OnSelectionListener {
    private final ContactSelectedUI ui;
    private final String groupId;
    private final String title;
    private final String sender;
    private final String extra;
    private final boolean sendAll;

    ContactSelectedSendCallbackD(ContactSelectedUI ui, String groupId, String title, String sender, String extra, boolean sendAll) {
        this.ui = ui;
        this.groupId = groupId;
        this.title = title;
        this.sender = sender;
        this.extra = extra;
        this.sendAll = sendAll;
    }

    @Override
    public void onSelectionChanged(int which) {
        if (which == 1) {
            if (ui.selectedContacts != null
                    && ui.selectedContacts.size() > 0) {
                // Choice 1 with a non-empty selection starts the send; silent and anonymous are
                // always false on this path.
                new ContactSendThread(ui, ui,
                        ui.selectedContacts, groupId,
                        title,
                        sender, extra,
                        false,
                        false, sendAll);
            }
        }
    }
}
