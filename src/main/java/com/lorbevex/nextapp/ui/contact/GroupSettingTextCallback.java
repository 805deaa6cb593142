/*
 * Passes the text from the input dialog unchanged to owner.updateGroupName, with no trimming or
 * empty check.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.ui.fragment.TextInputCallback;

class GroupSettingTextCallback implements TextInputCallback {
    final DiscussGroupSettingUI owner;

    GroupSettingTextCallback(DiscussGroupSettingUI ui) {
        owner = ui;
    }

    @Override
    public void onInput(String s) {
        owner.updateGroupName(s);
    }
}
