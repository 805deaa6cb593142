/*
 * When run, hides the soft keyboard and the face panel of the activity held by the given touch
 * listener.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.util.AppUtils;

class DelayedRefreshRunnable implements Runnable {

    final GroupActivityDetailTouchListener ui;

    DelayedRefreshRunnable(GroupActivityDetailTouchListener ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        AppUtils.hideKeyboard(ui.activity);
        ui.activity.hideFacePanel();
    }
}
