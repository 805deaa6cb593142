/*
 * Option handler on ContactGroupManagerUI that opens ContactManagerUI and then applies the screen
 * transition with false.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;

class ContactGroupManageCallback implements OptionSelectListener {
    private final ContactGroupManagerUI ui;

    ContactGroupManageCallback(ContactGroupManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSelect(int which) {
        Intent intent = new Intent(ui, ContactManagerUI.class);
        ui.startActivity(intent);
        AppUtils.applyTransition(ui, false);
    }
}
