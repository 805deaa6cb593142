/*
 * Records the guest-count option picked in a dialog on HelpDatingLauncherUI and shows that
 * option's label.
 */
package com.lorbevex.nextapp.ui.dating;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class GuestCountListener implements OptionSelectListener {
    final HelpDatingLauncherUI launcher;

    GuestCountListener(HelpDatingLauncherUI launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onSelect(int which) {
        // The raw option index is stored, so 0 means the first entry of nearby_invite_guest, not
        // zero guests.
        launcher.maxGuests = which;
        // which indexes the nearby_invite_guest array, so the dialog's options must match that
        // array's order and length.
        launcher.inviteMethodText.setText(launcher.getResources().getStringArray(R.array.nearby_invite_guest)[which]);
    }
}
