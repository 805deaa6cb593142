/*
 * Sends every click on the view it is attached to to owner.handleActionClick(), whichever view it
 * is.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

class GroupSettingActionListener implements View.OnClickListener {
    final DiscussGroupSettingUI owner;

    GroupSettingActionListener(DiscussGroupSettingUI ui) {
        owner = ui;
    }

    @Override
    public void onClick(View view) {
        owner.handleActionClick();
    }
}
