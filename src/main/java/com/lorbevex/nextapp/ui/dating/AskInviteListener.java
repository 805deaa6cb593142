/*
 * Passes the text typed into the ask-invited-user dialog to HelpDatingUI.sendHelpAsk, with the
 * invited user and the helper swapped relative to AskHelpListener, and type 1.
 */
package com.lorbevex.nextapp.ui.dating;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.TextInputCallback;

class AskInviteListener implements TextInputCallback {
    final HelpDatingUI helpUI;

    AskInviteListener(HelpDatingUI helpUI) {
        this.helpUI = helpUI;
    }

    @Override
    public void onInput(String input) {
        helpUI.sendHelpAsk(NextApplication.currentUser.getUid(), helpUI.inviteUser.getUid(), helpUI.helpUser.getUid(), input, 1);
    }
}
