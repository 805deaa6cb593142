/*
 * Opens a picker for more invitees based on the chosen option: index 0 opens SelectContactUI in
 * multi-select mode, and any other index opens LauncherNearByPeopleUI with isContinue set. Both
 * receive the ids already in userIds. Both use request code 0, so results cannot be told apart by
 * the code.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;

import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;

class InviteChoiceListener implements OptionSelectListener {
    final InviteListUI ui;

    InviteChoiceListener(InviteListUI inviteListUI) {
        this.ui = inviteListUI;
    }

    @Override
    public void onSelect(int index) {
        Intent intent;
        if (index == 0) {
            intent = new Intent(this.ui, SelectContactUI.class);
            intent.putExtra("cantSelectList", this.ui.userIds);
            intent.putExtra("isMultipleChoice", true);
            this.ui.startActivityForResult(intent, 0);
            AppUtils.applyTransition(this.ui, false);
            return;
        }
        intent = new Intent(this.ui, LauncherNearByPeopleUI.class);
        intent.putExtra("isContinue", true);
        intent.putExtra("alreadySelected", this.ui.userIds);
        this.ui.startActivityForResult(intent, 0);
        AppUtils.applyTransition(this.ui, false);
    }
}
