/*
 * Passes the text typed into the ask-helper dialog to HelpDatingUI.sendHelpAsk, asking the helper
 * (auid) about the invited user (ruid) with type 0.
 */
package com.lorbevex.nextapp.ui.dating;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.TextInputCallback;

class AskHelpListener implements TextInputCallback {
    final HelpDatingUI helpUI;

    AskHelpListener(HelpDatingUI helpUI) {
        this.helpUI = helpUI;
    }

    @Override
    public void onInput(String input) {
        helpUI.sendHelpAsk(NextApplication.currentUser.getUid(), helpUI.helpUser.getUid(), helpUI.inviteUser.getUid(), input, 0);
    }
}
