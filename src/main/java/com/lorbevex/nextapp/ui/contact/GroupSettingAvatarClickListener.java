/*
 * On any click, calls owner.showInputDialog with the owning activity itself as its argument.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

class GroupSettingAvatarClickListener implements View.OnClickListener {
    final DiscussGroupSettingUI owner;

    GroupSettingAvatarClickListener(DiscussGroupSettingUI ui) {
        owner = ui;
    }

    @Override
    public void onClick(View view) {
        owner.showInputDialog(owner);
    }
}
