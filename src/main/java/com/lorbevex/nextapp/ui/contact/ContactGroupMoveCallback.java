/*
 * Option handler that opens MoveGroupUI for the stored contact, passing the contact's uid under
 * the "fuid" extra, then applies the screen transition with false.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.MoveGroupUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class ContactGroupMoveCallback implements OptionSelectListener {
    private final ContactGroupManagerUI ui;
    private final UserInfo contact;

    ContactGroupMoveCallback(ContactGroupManagerUI ui, UserInfo contact) {
        this.ui = ui;
        this.contact = contact;
    }

    @Override
    public void onSelect(int which) {
        Intent intent = new Intent(ui, MoveGroupUI.class);
        intent.putExtra("fuid", contact.getUid());
        ui.startActivity(intent);

        AppUtils.applyTransition(ui, false);
    }
}
