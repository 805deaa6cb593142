/*
 * View holder kept as a row view's tag in ContactManagerAdapter, caching its name text and its
 * trash and edit buttons.
 */
package com.lorbevex.nextapp.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

class ContactItemHolder {
    public TextView nameView;
    /**
     * Set after the row's group is deleted, so getView inflates a new view instead of reusing this
     * one.
     */
    public boolean removed;
    public ImageView trashButton;
    public ImageView editButton;
    final ContactManagerUI ui;

    ContactItemHolder(ContactManagerUI ui) {
        this.ui = ui;
    }
}
