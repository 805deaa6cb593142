/*
 * When run, calls sendPressDown(1) on the owner only if its ripple view reports loaded data. In
 * both cases it logs the flag, under a different message for each branch.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.util.Logger;

class ContactDataCheckRunnable implements Runnable {
    final ContactAddPressBuildUI owner;

    ContactDataCheckRunnable(ContactAddPressBuildUI activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        if (this.owner.rippleView.isLoadData()) {
            this.owner.sendPressDown(1);
            // The flag is read again after sendPressDown, so the logged value is the state after
            // that call.
            Logger.debug("KKK", "isLoadData = " + this.owner.rippleView.isLoadData());
        } else {
            Logger.debug("KKK", "isLoadData222222 = " + this.owner.rippleView.isLoadData());
        }

    }
}
