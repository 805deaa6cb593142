/*
 * Loads the phone's contact numbers into owner.contactNumbers, then signals owner.handler with an
 * empty message whose what is 0.
 */
package com.lorbevex.nextapp.ui.contact;

class ContactLoadRunnable implements Runnable {
    final AddContactFriendsNewUI owner;

    ContactLoadRunnable(AddContactFriendsNewUI ui) {
        owner = ui;
    }

    @Override
    public void run() {
        // The field is assigned before the message is sent, so the handler can read the numbers
        // when it handles message 0.
        owner.contactNumbers = owner.readPhoneContacts();
        owner.handler.sendEmptyMessage(0);
    }
}
