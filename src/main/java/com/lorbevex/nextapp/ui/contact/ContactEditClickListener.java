/*
 * Click listener for a row's edit button in ContactManagerAdapter; it asks ContactManagerUI for
 * its rename dialog with the row view and position captured when the row was bound.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

class ContactEditClickListener implements View.OnClickListener {
    private final ContactManagerAdapter adapter;
    private final View view;
    private final int position;

    ContactEditClickListener(ContactManagerAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.ui.showRenameDialog(view, position);
    }
}
