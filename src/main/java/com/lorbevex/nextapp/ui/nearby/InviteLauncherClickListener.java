/*
 * Click handler that starts LauncherInviteUI from NearbyInviteUI and then, after startActivity,
 * calls AppUtils.applyTransition with false.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class InviteLauncherClickListener implements View.OnClickListener {

    final NearbyInviteUI inviteUi;

    InviteLauncherClickListener(NearbyInviteUI inviteUi) {
        this.inviteUi = inviteUi;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(inviteUi, LauncherInviteUI.class);
        inviteUi.startActivity(intent);
        AppUtils.applyTransition(inviteUi, false);
    }
}
