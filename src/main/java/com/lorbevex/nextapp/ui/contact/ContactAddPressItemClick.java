/*
 * Click listener for a contact row on ContactAddPressUI that opens the stored contact's user-info
 * screen through AppUtils.openUserInfo, passing false as its third argument.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class ContactAddPressItemClick implements View.OnClickListener {
    private final ContactAddPressUI ui;
    private final UserInfo contact;

    ContactAddPressItemClick(ContactAddPressUI ui, UserInfo contact) {
        this.ui = ui;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUserInfo(ui, contact, false);
    }
}
