package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.adapter.OnInviteResponseListener;

/**
 * Forwards the accept or decline choice and its reason straight to reviewApplicant.
 */
class InviteResultListener implements OnInviteResponseListener {
    final InviteListUI ui;

    InviteResultListener(InviteListUI inviteListUI) {
        this.ui = inviteListUI;
    }

    @Override
    public void onInviteResponse(boolean accept, String reason) {
        this.ui.reviewApplicant(accept, reason);
    }
}
