/*
 * Watches key presses on a dialog shown by AddContactFriendsNewUI: the back key marks that screen
 * as stopped and applies its transition with true.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorbevex.nextapp.util.AppUtils;

class AddContactKeyListener implements DialogInterface.OnKeyListener {
    final AddContactFriendsNewUI ui;

    AddContactKeyListener(AddContactFriendsNewUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ui.stopped = true;
            AppUtils.applyTransition(ui, true);
        }
        // Returning false leaves the event unconsumed, so the dialog still handles back itself.
        return false;
    }
}
