/*
 * Dialog callback that, through onCancel, deletes the group at the captured row view and position
 * by calling ContactManagerUI.deleteGroup.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;

class ContactItemRemoveCallback implements CancelCallback {
    private final ContactManagerUI ui;
    private final View view;
    private final int position;

    ContactItemRemoveCallback(ContactManagerUI ui, View view, int position) {
        this.ui = ui;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onCancel() {
        ui.deleteGroup(view, position);
    }
}
