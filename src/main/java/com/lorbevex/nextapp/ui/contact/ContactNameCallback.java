/*
 * Text-input callback that passes the entered name and the captured list position to
 * ContactManagerUI.renameGroup.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.ui.fragment.TextInputCallback;

class ContactNameCallback implements TextInputCallback {
    private final ContactManagerUI ui;
    private final int position;

    ContactNameCallback(ContactManagerUI ui, int position) {
        this.ui = ui;
        this.position = position;
    }

    @Override
    public void onInput(String input) {
        ui.renameGroup(input, position);
    }
}
