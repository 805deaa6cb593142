/*
 * When run, calls sendPressDown(1) on the owner only if its ripple view reports loaded data, and
 * logs the flag in either case. The log lines are built with an explicit StringBuilder.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.util.Logger;

class ContactDataRecheckRunnable implements Runnable {
    final ContactAddPressBuildUI owner;

    ContactDataRecheckRunnable(ContactAddPressBuildUI activity) {
        owner = activity;
    }

    @Override
    public void run() {
        if (owner.rippleView.isLoadData()) {
            owner.sendPressDown(1);
            // The flag is read again here, after sendPressDown has run.
            Logger.debug("KKK", (new StringBuilder()).append("isLoadData = ").append(owner.rippleView.isLoadData()).toString());
        } else {
            Logger.debug("KKK", (new StringBuilder()).append("isLoadData222222 = ").append(owner.rippleView.isLoadData()).toString());
        }
    }
}
