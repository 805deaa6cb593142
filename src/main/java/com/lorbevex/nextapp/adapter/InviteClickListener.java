/*
 * Click handler for a row's join button: it keeps the row position and passes it to the adapter's
 * inviteListener, doing nothing when none is set.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final InviteContactAdapter owner;
    private final int position;

    InviteClickListener(InviteContactAdapter inviteContactAdapter, int position) {
        this.owner = inviteContactAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.inviteListener != null) {
            this.owner.inviteListener.onInvite(this.position);
        }
    }
}
